/*
 * Shows a settings hint image in a dialog sized to 80% of the screen's shorter side, with a close
 * button and a never-show-again button. Both buttons end in dismiss, which marks the holder passed
 * in through newInstance as closed. The never-show-again button also starts a background task that
 * clears the settings-dialogue flag in the stored additional settings, updating the existing row
 * or inserting a new one. Instances need to come from newInstance, because onCreateView reads the
 * holder from the arguments bundle that it fills.
 */
package de.pelsaza.spiele.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.HintWindowInformationHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;
import de.pelsaza.spiele.utils.ScreenUtils;

public class SettingsHintDialogue extends DialogFragment {

    public static final String TAG = SettingsHintDialogue.class.getName();

    private static final String SETTINGS_HINT_WINDOW_INFORMATION_HOLDER = "settingsHintWindowInformationHolder";

    private HintWindowInformationHolder hintWindowInformationHolder;

    /**
     * Puts the holder into the arguments bundle as a Parcelable, where onCreateView reads it back
     * under the same key.
     */
    public static SettingsHintDialogue newInstance(HintWindowInformationHolder hintWindowInformationHolder) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(SETTINGS_HINT_WINDOW_INFORMATION_HOLDER, hintWindowInformationHolder);

        SettingsHintDialogue fragment = new SettingsHintDialogue();
        fragment.setArguments(arguments);

        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Start application");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before either button exists, because dismiss writes to this field.
        hintWindowInformationHolder = getArguments().getParcelable(SETTINGS_HINT_WINDOW_INFORMATION_HOLDER);

        View view = inflater.inflate(R.layout.settings_hint_dialogue,
                container, false);

        // The first entry is always the shorter side, so the width does not change on rotation;
        // for 1080 x 1920 pixels the window is 864 pixels wide.
        int[] screenDimensions = ScreenUtils.getRotatingScreenDimensions(getActivity());
        int hintWindowWidth = (int) (0.8 * screenDimensions[0]);
        LinearLayout hintLayout = view.findViewById(R.id.settings_hint_dialogue);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hintWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayout.setLayoutParams(layoutParams);

        ImageView containedImageView = view.findViewById(R.id.settings_menu_hint_image);
        // The image gets the same width as its layout, with a height that wraps its content.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(hintWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        containedImageView.setLayoutParams(imageLayoutParams);

        Button closeButton = view.findViewById(R.id.hint_dialogue_close);
        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        Button neverShowAgainButton = view.findViewById(R.id.nicht_mehr_anzeigen_button);
        neverShowAgainButton.setOnClickListener(v -> {
            // The activity is passed only as the database context; the write runs on a background
            // thread while the dialog is dismissed at once.
            new HideHintDialogTask().execute(getActivity());
            dismiss();
        });

        return view;
    }

    /**
     * Both buttons call this override, so either way the holder is flagged as closed after the
     * platform dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        hintWindowInformationHolder.setHintDialogClosed(true);
        Log.i(TAG, "Instance dismissed");
    }

    /**
     * Declared static so it holds no reference to the fragment; all it needs arrives as the
     * execute argument.
     */
    private static class HideHintDialogTask extends AsyncTask<Activity, Object, Object> {

        @Override
        protected Object doInBackground(Activity... activities) {
            // Only the first argument is used; the click handler passes exactly one activity.
            Activity activity = activities[0];
            AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
            // When no settings row was fetched, a fresh one with the flag off is inserted.
            if (additionalSettings != null) {
                additionalSettings.setShowSettingsOptionsDialogue(false);
                DatabaseHolder.getAppDatabase(activity).additionalSettings().updateSettings(additionalSettings);
            } else {
                AdditionalSettings newSettings = new AdditionalSettings();
                newSettings.setShowSettingsOptionsDialogue(false);
                DatabaseHolder.getAppDatabase(activity).additionalSettings().insertSettings(newSettings);
            }
            return null;
        }
    }
}
