/*
 * Square image that toggles a checked state on tap and keeps that state in a LiveData. While
 * checked it draws a rounded-corner overlay as its foreground. Outside code can read or set the
 * state and add observers that fire on each change.
 */
package de.pelsaza.spiele.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.utils.ScreenUtils;

public class SelectableImageView extends FrameLayout {
    /**
     * Starts with no value. isChecked treats that as false, and observers get no call until the
     * first setChecked.
     */
    private final MutableLiveData<Boolean> isCheckedLiveData = new MutableLiveData<>();
    private final ImageView imageView;

    public SelectableImageView(Context context, int resourceId){
        super(context);

        LayoutInflater.from(context).inflate(R.layout.selectable_image_view, this, true);
        imageView = (ImageView) getChildAt(0);
        imageView.setImageResource(resourceId);

        // Gives an 80 dp square regardless of the drawable's own size.
        int dpAsPixels = ScreenUtils.getDpAsPixels(context, 8 * 10);
        imageView.setLayoutParams(new LayoutParams(dpAsPixels, dpAsPixels));
        imageView.setOnClickListener(new ImageClickListener(this));
        setPadding(5);
        // Each change swaps the foreground; observeForever keeps this observer without a lifecycle
        // owner.
        isCheckedLiveData.observeForever(isChecked -> {
            if (isChecked) {
                setForeground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corners_overlay));
            } else {
                setForeground(null);
            }
        });
    }

    public boolean isChecked(){
        return Boolean.TRUE.equals(isCheckedLiveData.getValue());
    }

    public void setChecked(boolean isChecked) {
        isCheckedLiveData.setValue(isChecked);
    }

    public ImageView getImageView(){
        return imageView;
    }

    public void observeCheckedState(Observer<Boolean> observer) {
        isCheckedLiveData.observeForever(observer);
    }

    public void setPadding(int padding) {
        // Converts dp to pixels and applies the result on all four sides; the constructor's 5
        // becomes 5 dp.
        padding = ScreenUtils.getDpAsPixels(getContext(), padding);
        this.setPadding(padding, padding, padding, padding);
    }

    public static class ImageClickListener implements OnClickListener{
        protected final SelectableImageView selectableImageView;

        public ImageClickListener(SelectableImageView selectableImageView) {
            this.selectableImageView = selectableImageView;
        }

        @Override
        public void onClick(View v) {
            // Flips the state; the observers run inside setChecked.
            boolean isChecked = !selectableImageView.isChecked();

            selectableImageView.setChecked(isChecked);
        }
    }
}
