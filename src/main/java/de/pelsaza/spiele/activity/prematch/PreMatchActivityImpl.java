/*
 * Concrete start-player screen that also offers an expansion option stored in the app database.
 * After the base setup, InitExpansionSelectionTask loads the settings in the background, then adds
 * a heading and a checkbox to the scroll view. Each toggle starts a SaveAdditionalSettingsTask,
 * which fetches, modifies and writes back the settings off the main thread. pendingSaves counts
 * running saves so the start button stays disabled until the last save ends.
 */
package de.pelsaza.spiele.activity.prematch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;

import java.util.function.Consumer;

public class PreMatchActivityImpl extends AbstractStartPlayerActivity {

    /**
     * Changed only in onPreExecute and onPostExecute, so every update happens on the UI thread.
     */
    private int pendingSaves;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started after super.onCreate, so the layout is already set and the start player has
        // already been chosen.
        new InitExpansionSelectionTask().execute(this);

    }

    @Override
    protected int getActivityResourceId() {
        return R.layout.activity_start_player;
    }

    /**
     * An inner class, so it reaches pendingSaves and the start button of the enclosing activity
     * directly.
     */
    private class SaveAdditionalSettingsTask extends AsyncTask<PreMatchActivityImpl, PreMatchActivityImpl, PreMatchActivityImpl> {

        private final Consumer<AdditionalSettings> additionalSettingsModifier;

        public SaveAdditionalSettingsTask(final Consumer<AdditionalSettings> additionalSettingsModifier) {
            this.additionalSettingsModifier = additionalSettingsModifier;
        }

        @Override
        protected void onPreExecute() {
            // The count rises before the button is disabled. Two quick toggles give 2, and the
            // button stays off until both saves finish.
            pendingSaves++;
            PreMatchActivityImpl.this.findViewById(R.id.startMatch).setEnabled(false);
        }

        @Override
        protected PreMatchActivityImpl doInBackground(final PreMatchActivityImpl... preMatchActivities) {
            PreMatchActivityImpl preMatchActivity = preMatchActivities[0];
            // Every save fetches the current settings, applies only its own change and writes them
            // back. AsyncTask.execute runs tasks one after another, so queued toggles apply in
            // order.
            final AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(preMatchActivity).additionalSettings().fetchAdditionalSettings();
            additionalSettingsModifier.accept(additionalSettings);
            DatabaseHolder.getAppDatabase(preMatchActivity).additionalSettings().updateSettings(additionalSettings);
            return preMatchActivity;
        }


        @Override
        protected void onPostExecute(final PreMatchActivityImpl preMatchActivity) {
            // Only the last of several queued saves enables the button again.
            if (--pendingSaves == 0) {
                preMatchActivity.findViewById(R.id.startMatch).setEnabled(true);
            }
        }
    }

    private class InitExpansionSelectionTask extends AsyncTask<PreMatchActivityImpl, PreMatchActivityImpl, PreMatchActivityImpl> {

        private AdditionalSettings additionalSettings;

        @Override
        protected PreMatchActivityImpl doInBackground(final PreMatchActivityImpl... preMatchActivities) {
            PreMatchActivityImpl preMatchActivity = preMatchActivities[0];
            additionalSettings = DatabaseHolder.getAppDatabase(preMatchActivity).additionalSettings().fetchAdditionalSettings();
            return preMatchActivity;
        }

        @Override
        protected void onPostExecute(final PreMatchActivityImpl preMatchActivity) {
            final LinearLayout scrollViewLinearLayout = preMatchActivity.findViewById(R.id.scroll_view_content);

            final TextView expansionTextView = new TextView(preMatchActivity);
            expansionTextView.setTextAppearance(R.style.SubTitleTextView);
            expansionTextView.setText(R.string.expansions);
            scrollViewLinearLayout.addView(expansionTextView);

            final CheckBox checkBox = new CheckBox(preMatchActivity);
            // Disabling saved state stops a restored checkbox state from overriding the database
            // value. The database value is the single source of the checked state.
            checkBox.setSaveEnabled(false);
            checkBox.setText(R.string.moorbauen_expansion);
            checkBox.setChecked(additionalSettings.isMoorbauernUsed());
            // The listener is attached after setChecked, so loading the stored value does not
            // trigger a save.
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                new SaveAdditionalSettingsTask(settings -> settings.setMoorbauernUsed(checked)).execute(preMatchActivity);
            });
            scrollViewLinearLayout.addView(checkBox);

        }
    }

}
