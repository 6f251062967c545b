/*
 * Shows a hint image with a close button and a button that also stops the hint from being shown
 * again. The HintWindowInformationHolder given to newInstance travels in the fragment arguments as
 * a Parcelable and is read back in onCreateView. Both buttons close through dismiss, which sets
 * hintDialogClosed on that holder. The "never show" button also starts HideHintDialogTask, which
 * turns off showHintDialogue in the stored settings.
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
import de.pelsaza.spiele.database.model.Settings;
import de.pelsaza.spiele.utils.ScreenUtils;

public class HintDialogue extends DialogFragment {
    public static final String TAG = HintDialogue.class.getName();
    private static final String HINT_WINDOW_INFORMATION_HOLDER = "hintWindowInformationHolder";
    private HintWindowInformationHolder hintWindowInformationHolder;

    /**
     * The holder goes into the arguments bundle, which the framework restores when the fragment is
     * re-created, unlike constructor parameters.
     */
    public static HintDialogue newInstance(HintWindowInformationHolder hintWindowInformationHolder) {
        Bundle args = new Bundle();

        args.putParcelable(HINT_WINDOW_INFORMATION_HOLDER, hintWindowInformationHolder);

        HintDialogue fragment = new HintDialogue();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Start application");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dismiss dereferences this field, so it depends on the view having been created first.
        hintWindowInformationHolder = getArguments().getParcelable(HINT_WINDOW_INFORMATION_HOLDER);
        View v = inflater.inflate(R.layout.hint_dialogue, container, false);

        // The layout and the image take 80% of the current screen width: 1000 px gives 800 px.
        int requiredWindowWidth = (int) (ScreenUtils.getRotatingScreenDimensions(getActivity())[0] * 0.8);

        LinearLayout layout = v.findViewById(R.id.hint_dialogue);
        layout.setLayoutParams(new LinearLayout.LayoutParams(requiredWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView imageView = v.findViewById(R.id.clickable_icons_imageview);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(requiredWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button closeButton = v.findViewById(R.id.hint_dialogue_close);

        closeButton.setOnClickListener(view -> {
            HintDialogue.this.dismiss();
        });

        Button neverShow = v.findViewById(R.id.nicht_mehr_anzeigen_button);

        neverShow.setOnClickListener(view -> {
            // The task gets the activity before dismiss runs, while the fragment is still
            // attached.
            new HintDialogue.HideHintDialogTask().execute(getActivity());
            HintDialogue.this.dismiss();
        });

        return v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hintWindowInformationHolder.setHintDialogClosed(true);
        Log.i(TAG, "Instance dismissed");
    }

    /**
     * Updates the stored settings if fetchSettings returns a record; otherwise it inserts a new
     * Settings with only showHintDialogue set to false. Nothing happens after the background work.
     */
    private static class HideHintDialogTask extends AsyncTask<Activity, Object, Object> {
        @Override
        protected Object doInBackground(Activity... activities) {
            Activity activity = activities[0];
            Settings settings = DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().fetchSettings();
            if (settings != null) {
                settings.setShowHintDialogue(false);
                DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().updateSettings(settings);
            } else {
                settings = new Settings();
                settings.setShowHintDialogue(false);
                DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().insertSettings(settings);

            }
            return null;
        }
    }
}
