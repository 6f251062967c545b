/*
 * Settings screen that mirrors one stored flag, whether hint dialogues are shown, in a check box.
 * On creation, InitSettings reads the flag on a background thread and sets the box on the UI
 * thread; each later toggle starts a StoreSettingsTask that fetches the Settings record, changes
 * the flag and writes it back. Because the listener is attached before the stored value arrives,
 * setting the box from the database can trigger one store of the same value. Back navigation and
 * the menu are adjusted so this screen leads to the main screen.
 */
package de.pelsaza.spiele.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.CheckBox;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Settings;

public class AbstractSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Started before the listener is registered, but its onPostExecute runs on the UI thread
        // and so cannot run until onCreate has returned.
        new InitSettings().execute(this);

        ((CheckBox) findViewById(R.id.showHintdialogueCheckbox)).setOnCheckedChangeListener((buttonView, isChecked) ->
            new StoreSettingsTask().execute(isChecked, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);

        menu.removeItem(R.id.settings);
        menu.removeItem(R.id.share_content);

        return retValue;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private static class StoreSettingsTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // Expects the checked state in params[0] and the activity used to reach the database
            // in params[1], the order the listener passes them.
            Activity activity = (Activity) params[1];
            Settings settings = DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().fetchSettings();
            settings.setShowHintDialogue((Boolean) params[0]);
            DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().updateSettings(settings);
            return null;
        }
    }

    protected static class InitSettings extends AsyncTask<AbstractSettingsActivity, AbstractSettingsActivity, AbstractSettingsActivity> {

        private boolean isShowHintDialogue;

        @Override
        protected AbstractSettingsActivity doInBackground(AbstractSettingsActivity... activities) {
            AbstractSettingsActivity activity = activities[0];
            isShowHintDialogue = DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().showHintText();
            return activity;
        }

        @Override
        protected void onPostExecute(AbstractSettingsActivity activity) {
            ((CheckBox) activity.findViewById(R.id.showHintdialogueCheckbox)).setChecked(isShowHintDialogue);
        }
    }
}
