/*
 * Moves a one-player score sheet by one match of that player. In the background it loads all of
 * the player's results and finds the one whose id the subclass names as anchor. It then steps to a
 * neighbouring result through nextMatchIndex and fetches that result's participant and the player.
 * onPostExecute maps them to a view model, lets the subclass place it in the data holder's list,
 * and rebuilds the sheet without a date header. NextSinglePlayerMatchTask anchors on the last
 * column and steps forward, and PreviousSinglePlayerMatchTask anchors on the first column and
 * steps back.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation;

import android.os.AsyncTask;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.List;

public abstract class ShiftSinglePlayerMatchTask extends AsyncTask<BaseScoreSheetActivity, Void, BaseScoreSheetActivity> {

    protected final PlayerResultsDataHolder dataHolder;
    private final PlayerResultViewModelMapper playerResultViewModelMapper;
    private final int playerId;

    protected List<PlayerResults> playerResultsList;
    private PlayerResults playerResults;
    private Participant participant;
    protected Player player;

    ShiftSinglePlayerMatchTask(final PlayerResultsDataHolder dataHolder, final int playerId, final PlayerResultViewModelMapper playerResultViewModelMapper) {
        this.dataHolder = dataHolder;
        this.playerId = playerId;
        this.playerResultViewModelMapper = playerResultViewModelMapper;
    }

    @Override
    protected BaseScoreSheetActivity doInBackground(final BaseScoreSheetActivity... baseScoreSheetActivities) {
        final BaseScoreSheetActivity scoreSheetActivity = baseScoreSheetActivities[0];

        // The neighbour is taken from the order in which this query returns the results, so that
        // order defines previous and next.
        playerResultsList = DatabaseHolder.getAppDatabase(scoreSheetActivity).playerResultsDaoAccess().fetchPlayerResultsByPlayerId(playerId);
        final int anchorPlayerResultsId = anchorPlayerResultsId();
        // The anchor must be present and its neighbour must lie inside the list: an index of -1 or
        // of the list size throws, and an unmatched anchor leaves the fields unset.
        for (int i = 0; i < playerResultsList.size(); i++) {
            if (playerResultsList.get(i).getPlayerResultsId() == anchorPlayerResultsId) {
                playerResults = playerResultsList.get(nextMatchIndex(i));
                participant = DatabaseHolder.getAppDatabase(scoreSheetActivity).participantDaoAccess().fetchParticipantByPlayerResultsId(playerResults.getPlayerResultsId());
                // The player is fetched by the task's playerId, not through the participant.
                player = DatabaseHolder.getAppDatabase(scoreSheetActivity).playerDaoAccess().fetchOnePlayerbyPlayerId(playerId);
                break;
            }
        }

        return scoreSheetActivity;
    }

    @Override
    protected void onPostExecute(final BaseScoreSheetActivity scoreSheetActivity) {
        final PlayerResultsViewModel playerResultsViewModel = playerResultViewModelMapper.toViewModel(playerResults, participant, player);
        modifyDataHolder(playerResultsViewModel);
        // Null is passed as the header text.
        scoreSheetActivity.initializeScoreSheet(null);
        scoreSheetActivity.setSwitchButtonEnabled(true);
    }

    protected abstract int anchorPlayerResultsId();

    protected abstract void modifyDataHolder(final PlayerResultsViewModel playerResultsViewModel);

    protected abstract int nextMatchIndex(final int currentIndex);
}
