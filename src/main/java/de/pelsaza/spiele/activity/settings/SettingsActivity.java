/*
 * Extends the settings screen with two more check boxes backed by the AdditionalSettings record:
 * showing the startup options dialogue and using the Moorbauern expansion. Each toggle starts a
 * StorePropertyTask that carries the matching setter, so one task class serves both boxes by
 * fetching the record, applying the setter and saving it. InitAdditionalSettings loads both flags
 * in the background and sets the boxes afterwards. Because AsyncTask.execute queues tasks on one
 * serial executor, the base class's InitSettings runs before this load.
 */
package de.pelsaza.spiele.activity.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;

import java.util.function.BiConsumer;

public class SettingsActivity extends AbstractSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((CheckBox) findViewById(R.id.showStartupHintDialogueCheckbox)).setOnCheckedChangeListener((buttonView, isChecked) ->
                new StorePropertyTask(AdditionalSettings::setShowSettingsOptionsDialogue).execute(isChecked, this));
        ((CheckBox) findViewById(R.id.useMoorbauernExpansionCheckbox)).setOnCheckedChangeListener((buttonView, isChecked) ->
                new StorePropertyTask(AdditionalSettings::setMoorbauernUsed).execute(isChecked, this));

        new InitAdditionalSettings().execute(this);
    }

    protected static class StorePropertyTask extends AsyncTask<Object, Void, Void> {

        /**
         * Method reference that writes the checked state into the fetched record; it alone decides
         * which column a task changes.
         */
        private final BiConsumer<AdditionalSettings, Boolean> setter;

        public StorePropertyTask(BiConsumer<AdditionalSettings, Boolean> setter) {
            this.setter = setter;
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Expects params in the order the listeners pass them: checked state first, then the
            // activity.
            Boolean checked = (Boolean) params[0];
            Activity activity = (Activity) params[1];
            AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
            setter.accept(additionalSettings, checked);
            DatabaseHolder.getAppDatabase(activity).additionalSettings().updateSettings(additionalSettings);
            return null;
        }
    }

    protected static class InitAdditionalSettings extends AsyncTask<SettingsActivity, SettingsActivity, SettingsActivity> {

        private boolean isShowStartupHintDialogue;
        /**
         * Filled from isMoorbauernUsed and applied to the expansion check box in onPostExecute.
         */
        private boolean isOceaniaExpansionUsed;

        @Override
        protected SettingsActivity doInBackground(SettingsActivity... activities) {
            SettingsActivity activity = activities[0];
            AdditionalSettings additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
            isShowStartupHintDialogue = additionalSettings.isShowSettingsOptionsDialogue();
            isOceaniaExpansionUsed = additionalSettings.isMoorbauernUsed();

            return activity;
        }

        @Override
        protected void onPostExecute(SettingsActivity activity) {
            ((CheckBox) activity.findViewById(R.id.showStartupHintDialogueCheckbox)).setChecked(isShowStartupHintDialogue);
            ((CheckBox) activity.findViewById(R.id.useMoorbauernExpansionCheckbox)).setChecked(isOceaniaExpansionUsed);
        }
    }
}
