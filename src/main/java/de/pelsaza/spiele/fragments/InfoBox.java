/*
 * A general information dialog showing a title, an optional image and a description, either as
 * plain text or as HTML in a WebView. Its content comes from the activity-scoped InfoBoxViewModel.
 * newInstance passes that instance and the caller's model to VIEW_MODEL_MAPPER, and onCreateView
 * reads only the activity's instance. Closing runs an optional extra action before dismissing.
 */
package de.pelsaza.spiele.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;
import de.pelsaza.spiele.viewmodels.mapping.ViewModelMapper;
import de.pelsaza.spiele.viewmodels.mapping.ViewModelMapperImpl;

import java.nio.charset.StandardCharsets;

public class InfoBox extends DialogFragment {

    private static final String TAG = InfoBox.class.getName();
    public static final ViewModelMapper VIEW_MODEL_MAPPER = new ViewModelMapperImpl();

    public static InfoBox newInstance(FragmentActivity activity, final InfoBoxViewModel infoBoxViewModel) {
        InfoBoxViewModel mappedInfoBoxViewModel = ViewModelProviders.of(activity).get(InfoBoxViewModel.class);
        // Receives the activity's shared instance and the caller's model; the object the caller
        // passed is not used again after this call.
        VIEW_MODEL_MAPPER.map(mappedInfoBoxViewModel, infoBoxViewModel);

        return new InfoBox();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Start application");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InfoBoxViewModel infoBoxViewModel = ViewModelProviders.of(requireActivity()).get(InfoBoxViewModel.class);
        View v = inflater.inflate(R.layout.info_box, container, false);

        // Based on the fixed screen dimensions, not the rotating ones the other dialogs use. Text
        // content gets 80% of the width. (requiredWindowWidth / 0.8) * 0.9 goes back to the full
        // width and takes 90% of it for the outer layout: 1000 px gives 800 px for the content and
        // 900 px for the layout.
        double requiredWindowWidth = ScreenUtils.getFixedScreenDimensions(getContext())[0] * 0.8;

        LinearLayout layout = v.findViewById(R.id.info_box);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) requiredWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(new LinearLayout.LayoutParams((int) ((requiredWindowWidth / 0.8) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = v.findViewById(R.id.info_box_title);
        title.setText(infoBoxViewModel.getTitle());

        ImageView imageView = v.findViewById(R.id.info_box_image);
        // Without a drawable the image view is removed from the layout instead of staying empty.
        if (infoBoxViewModel.getImageDrawable() != null) {
            imageView.setImageDrawable(infoBoxViewModel.getImageDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }

        View infoText = v.findViewById(R.id.info_text);

        // The wrapper is emptied, which drops the TextView as well, and a WebView renders the
        // description as UTF-8 HTML. infoText is reassigned so the content width set below applies
        // to whichever view shows the text.
        if (infoBoxViewModel.isWebviewNeeded()) {
            LinearLayout infoBoxContentWrapper = v.findViewById(R.id.scroll_view_content);
            infoBoxContentWrapper.removeAllViews();

            WebView webView = new WebView(getActivity());
            webView.loadDataWithBaseURL(null, infoBoxViewModel.getDescription(),
                    "text/html", StandardCharsets.UTF_8.toString(), null);
            infoBoxContentWrapper.addView(webView);
            infoText = webView;
        } else {
            ((TextView) infoText).setText(infoBoxViewModel.getDescription());
        }
        infoText.setLayoutParams(layoutParams);
        Button infoBoxClose = v.findViewById(R.id.info_box_close);
        // The extra action, if any, runs before the dialog is dismissed.
        infoBoxClose.setOnClickListener(view -> {
            if (infoBoxViewModel.getAdditionalDismissAction() != null) {
                infoBoxViewModel.getAdditionalDismissAction().run();
            }
            dismiss();
        });

        return v;
    }
}
