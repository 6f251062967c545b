/*
 * Background task that makes sure a settings row exists in the app database, inserting one with
 * the hint dialogue switched on when none is stored. Fetch, insert and the subclass hook
 * furtherInitializations all run on the worker thread, in that order. The activity comes in as the
 * first parameter and is returned as the result, so the subclass's onPostExecute gets it back on
 * the UI thread.
 */
package de.pelsaza.spiele.activity.main.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Settings;

public abstract class AbstractSettingsInitTask<T extends Activity> extends AsyncTask<T, T, T> {
    private static final String TAG = AbstractSettingsInitTask.class.getName();

    @Override
    protected T doInBackground(final T... activities) {
        // Only the first argument is used; execute must receive at least one activity or this
        // throws.
        final T activity = activities[0];
        final Settings settings = DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().fetchSettings();
        if (settings == null) {
            final Settings newSettings = new Settings();
            newSettings.setShowHintDialogue(true);
            DatabaseHolder.getAppDatabase(activity).settingsDaoAccess().insertSettings(newSettings);
            Log.i(TAG, "Settings successfully initialized");
        } else {
            Log.i(TAG, String.format("Settings already initialized %s", settings));
        }

        furtherInitializations(activity);
        return activity;
    }

    protected abstract void furtherInitializations(final T activity);
}
