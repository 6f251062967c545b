/*
 * Reads the show-hint setting off the main thread, then on the main thread shows the hint dialogue
 * when the setting allows it and the activity-scoped holder does not record it as closed. The
 * background result reaches onPostExecute through a field, while the activity itself is returned
 * as the task result.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.HintWindowInformationHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.fragments.HintDialogue;

/**
 * AsyncTask that reads whether the hint dialogue should be shown and shows it if so
 */
public class ShowHintDialogueTask extends AsyncTask<BaseScoreSheetActivity, Object, BaseScoreSheetActivity> {

    private static final String TAG = ShowHintDialogueTask.class.getName();

    private boolean shouldShowHintDialogue;

    @Override
    protected BaseScoreSheetActivity doInBackground(final BaseScoreSheetActivity... baseScoreSheetActivities) {

        final BaseScoreSheetActivity scoreSheetActivity = baseScoreSheetActivities[0];

        try {
            shouldShowHintDialogue = DatabaseHolder.getAppDatabase(scoreSheetActivity).settingsDaoAccess().showHintText();
        } catch (final Exception e) {
            // Any failure while reading the setting falls back to showing the hint.
            shouldShowHintDialogue = true;
        }

        return scoreSheetActivity;
    }

    @Override
    protected void onPostExecute(final BaseScoreSheetActivity result) {
        // The holder is scoped to the activity and is also handed to the dialogue, so both read
        // and write the same closed flag.
        final HintWindowInformationHolder hintWindowInformationHolder = ViewModelProviders.of(result).get(HintWindowInformationHolder.class);
        if (shouldShowHintDialogue && !hintWindowInformationHolder.isHintDialogClosed()) {
            try {
                final FragmentTransaction transaction = result.getFragmentManager().beginTransaction();
                // A dialogue still registered under the same tag is removed in its own committed
                // transaction before a new one is shown.
                final Fragment prev = result.getFragmentManager().findFragmentByTag(HintDialogue.TAG);
                if (prev != null) {
                    transaction.remove(prev);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

                final HintDialogue hintDialogue = HintDialogue.newInstance(hintWindowInformationHolder);
                hintDialogue.show(result.getFragmentManager().beginTransaction(), HintDialogue.TAG);
            } catch (final Exception e) {
                // Errors while showing the dialogue are logged and not rethrown.
                Log.e(TAG, "An error occured while trying to show the settings hint dialogue", e);
            }

        }
    }
}
