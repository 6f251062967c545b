package de.pelsaza.spiele.activity.main.asynctasks;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.scoresheet.HintWindowInformationHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;
import de.pelsaza.spiele.fragments.SettingsHintDialogue;

/**
 * Adds a second step to settings initialisation: on the worker thread it loads or creates the
 * additional settings row, and on the UI thread it shows the settings hint dialogue when that row
 * asks for it. The row is handed between the two threads through a field, which AsyncTask only
 * reads in onPostExecute after doInBackground has finished.
 */
public class SettingsInitTask extends AbstractSettingsInitTask<MainActivity> {
    private static final String TAG = SettingsInitTask.class.getName();
    /**
     * Set in furtherInitializations before onPostExecute reads it; after a completed background
     * run it is either the stored row or the freshly inserted default.
     */
    private AdditionalSettings additionalSettings;

    @Override
    protected void furtherInitializations(final MainActivity activity) {
        additionalSettings = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings();
        if (additionalSettings == null) {
            // A fresh default has the dialogue flag set, so on a first run the hint dialogue is
            // shown.
            additionalSettings = new AdditionalSettings();
            additionalSettings.setShowSettingsOptionsDialogue(true);
            DatabaseHolder.getAppDatabase(activity).additionalSettings().insertSettings(additionalSettings);
            Log.i(TAG, "Settings successfully initialized");
        } else {
            Log.i(TAG, String.format("Settings already initialized %s", additionalSettings));
        }
    }

    @Override
    protected void onPostExecute(final MainActivity mainActivity) {
        super.onPostExecute(mainActivity);
        if (additionalSettings.isShowSettingsOptionsDialogue()) {
            try {
                final HintWindowInformationHolder model = ViewModelProviders.of(mainActivity).get(HintWindowInformationHolder.class);
                // Any dialogue already registered under the same tag is removed in a separate
                // transaction before a new one is shown, so two copies do not pile up.
                final FragmentTransaction fragTransaction = mainActivity.getFragmentManager().beginTransaction();
                final Fragment prev = mainActivity.getFragmentManager().findFragmentByTag(SettingsHintDialogue.TAG);
                if (prev != null) {
                    fragTransaction.remove(prev);
                    fragTransaction.addToBackStack(null);
                    fragTransaction.commit();
                }
                SettingsHintDialogue.newInstance(model).show(mainActivity.getFragmentManager().beginTransaction(), SettingsHintDialogue.TAG);
            } catch (final Exception e) {
                Log.e(TAG, "An error occured while trying to show the settings hint dialogue", e);
            }
        }
    }
}
