/*
 * Sets the expansion flag on new columns before the score sheet is built. When some columns are
 * not stored, it reads the setting once from the database and applies it to every column from the
 * read-only count up to the end of the list, while stored columns keep their own flag. It runs in
 * the background step of the base task, so ScoreSheetActivityImpl sees the flag when it decides
 * whether to show the horse and ill family member rows.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.List;

public class InitScoreSheetTask extends AbstractInitScoreSheetTask {

    public InitScoreSheetTask(PlayerResultsDataHolder dataHolder, String scoresheetTitle) {
        super(dataHolder, scoresheetTitle);
    }

    @Override
    protected void doAddtionalBackgroundActivities(BaseScoreSheetActivity activity) {
        if (activity.getDataHolder().getNumberOfUneditableColumns() != activity.getDataHolder().getPlayerResultsViewModelList().size()) {
            boolean isMoorbauernUsed = DatabaseHolder.getAppDatabase(activity).additionalSettings().fetchAdditionalSettings().isMoorbauernUsed();
            List<PlayerResultsViewModel> resultsToAddMoorbauern = activity.getDataHolder().getPlayerResultsViewModelList();
            for (int i = activity.getDataHolder().getNumberOfUneditableColumns(); i < resultsToAddMoorbauern.size(); i++) {
                resultsToAddMoorbauern.get(i).setMoorbauernExpansionUsed(isMoorbauernUsed);
            }
        }
    }
}
