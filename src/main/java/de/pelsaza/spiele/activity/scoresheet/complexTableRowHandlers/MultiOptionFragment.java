/*
 * Shows a dialog of option buttons, three per row, and writes the label the user taps into the
 * calling handler's text view. newInstance stores the title, the label visibility flag and the
 * options map in the arguments but keeps the handler only in a field. For that reason onCreate and
 * onCreateView check that field first and close a restored dialog that lacks it. Tapping a button
 * copies its label, not its points, and dismisses the dialog.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class MultiOptionFragment extends DialogFragment{

    /**
     * The cell's handler, set by newInstance. A dialog that the system restores after the activity
     * was recreated has none, because its cell is gone.
     */
    private MultiOptionsHandler multiOptionsHandler;

    /**
     * Argument keys for the title, the serialized options map and the visibility flag of the count
     * label.
     */
    private static final String TITLE_STRING = "TITLE_TEMPLATE";
    private static final String OPTIONS = "OPTIONS";
    private static final String SHOW_ANZAHL_LABEL = "SHOW_ANZAHL_LABEL";

    public static <T extends BasePlayerResultsViewModel> MultiOptionFragment newInstance(DualLinkedHashBidiMap<String, Integer> options, String title, MultiOptionsHandler<T> multiOptionsHandler, boolean showAnzahlLabel) {
        MultiOptionFragment multiOptionFragment = new MultiOptionFragment();

        Bundle args = new Bundle();
        args.putString(TITLE_STRING, title);
        args.putBoolean(SHOW_ANZAHL_LABEL, showAnzahlLabel);
        // The options map is stored as a Serializable and cast back in onCreateView.
        args.putSerializable(OPTIONS, options);
        multiOptionFragment.multiOptionsHandler = multiOptionsHandler;

        multiOptionFragment.setArguments(args);
        return multiOptionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (multiOptionsHandler == null) {
            // Turns off dialog mode before dismissing, so a restored fragment without a handler
            // builds no dialog.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (multiOptionsHandler == null) {
            // No view is built without a handler, since both the image and the button clicks need
            // it.
            return null;
        }
        View view = inflater.inflate(R.layout.multi_select_fragment, container, false);
        final Bundle bundle = this.getArguments();
        final String title = bundle.getString(TITLE_STRING);
        DualLinkedHashBidiMap<String, Integer> options = (DualLinkedHashBidiMap<String, Integer>) bundle.getSerializable(OPTIONS);

        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((android.widget.ImageView) view.findViewById(R.id.image))
                .setImageDrawable(multiOptionsHandler.getImageView().getDrawable());
        // The count label is hidden unless the caller asked for it.
        if(!bundle.getBoolean(SHOW_ANZAHL_LABEL)){
            view.findViewById(R.id.anzahl_auswaehlen_label).setVisibility(View.GONE);
        }

        View cancelButton = view.findViewById(R.id.close_button);
        cancelButton.setOnClickListener(v -> dismiss());

        final int cols = 3;
        int screenWidth = ScreenUtils.getRotatingScreenDimensions(this.getActivity())[0];
        // Each button is a fifth of the screen width from ScreenUtils, with a 2 dp right margin;
        // on a 1080-pixel width that is 216 pixels.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(screenWidth / (cols + 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(0, 0, ScreenUtils.getDpAsPixels(getActivity(), 2), 0);

        // Buttons follow the map's key order.
        List<String> optionsList = new ArrayList<>(options.keySet());
        ViewGroup viewGroup = null;

        for (int i = 0; i < optionsList.size(); i++) {
            final String displayText = optionsList.get(i);

            // A new horizontal row starts every third option, so five options give rows of three
            // and two. Index 0 always creates one, so viewGroup is set before it is first used.
            if(i % cols == 0){
                viewGroup = new LinearLayout(view.getContext());
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.gravity = Gravity.CENTER;
                viewGroup.setLayoutParams(linearLayoutParams);
                LinearLayout scrollViewInterior = view.findViewById(R.id.scroll_view_content);
                scrollViewInterior.addView(viewGroup);
            }
            Button button = new Button(viewGroup.getContext());
            button.setText(displayText);
            button.setLayoutParams(buttonLayoutParams);
            button.setOnClickListener(v -> {
                // Only the label is written to the cell; the points are not looked up here.
                multiOptionsHandler.getTextView().setText(button.getText());
                dismiss();
            });
            viewGroup.addView(button);
        }

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
