/*
 * Replaces the score sheet's columns with those of one stored match. In the background it fetches
 * the match whose id the supplier yields, then the participant and the player for each of its
 * results. These are kept in lists parallel to the match's results. On the main thread,
 * onPostExecute maps each result, participant and player to a view model and refills both the data
 * holder and the caller's uneditable-id list. It then marks all columns uneditable and rebuilds
 * the sheet with a date header that carries the duration when one is stored.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation;

import android.os.AsyncTask;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.viewmodels.MatchViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ShiftMatchTask extends AsyncTask<BaseScoreSheetActivity, Void, BaseScoreSheetActivity> {

    /**
     * Called on the background thread; its value picks the match to load.
     */
    private final Supplier<Integer> nextMatchIdExctractor;
    private final PlayerResultsDataHolder dataHolder;
    private final PlayerResultViewModelMapper playerResultViewModelMapper;
    /**
     * Caller-owned list of result ids that must not be edited; this task clears and refills it.
     */
    private final List<Integer> uneditableResultsIds;
    private List<Player> playerList;
    private List<Participant> participantList;
    private MatchViewModel nextMatch;

    public ShiftMatchTask(final Supplier<Integer> nextMatchIdExctractor,
                          final PlayerResultsDataHolder dataHolder,
                          final PlayerResultViewModelMapper playerResultViewModelMapper,
                          final List<Integer> uneditableResultsIds,
                          final List<Player> players) {
        this.nextMatchIdExctractor = nextMatchIdExctractor;
        this.dataHolder = dataHolder;
        this.playerResultViewModelMapper = playerResultViewModelMapper;
        this.uneditableResultsIds = uneditableResultsIds;
    }

    @Override
    protected BaseScoreSheetActivity doInBackground(BaseScoreSheetActivity... baseScoreSheetActivities) {
        final BaseScoreSheetActivity scoreSheetActivity = baseScoreSheetActivities[0];

        nextMatch = MatchUtils.convertToMatchViewModel(DatabaseHolder.getAppDatabase(scoreSheetActivity).matchDaoAccess().fetchOneMatchbyMatchId(nextMatchIdExctractor.get()), scoreSheetActivity);
        participantList = new ArrayList<>();
        playerList = new ArrayList<>();

        // Entry i of both lists belongs to result i, which onPostExecute relies on when it reads
        // all three by the same index.
        for (final PlayerResults playerResults : nextMatch.getPlayerResultsList()) {
            Participant participant = DatabaseHolder.getAppDatabase(scoreSheetActivity).participantDaoAccess().fetchParticipantByPlayerResultsId(playerResults.getPlayerResultsId());
            participantList.add(participant);
            Player player = DatabaseHolder.getAppDatabase(scoreSheetActivity).playerDaoAccess().fetchOnePlayerbyPlayerId(participant.getPlayerId());
            playerList.add(player);
        }

        return scoreSheetActivity;
    }

    @Override
    protected void onPostExecute(final BaseScoreSheetActivity scoreSheetActivity) {
        // Both lists are emptied on the main thread before refilling, so no columns from the
        // previous match remain and the sheet never sees them half cleared.
        dataHolder.getPlayerResultsViewModelList().clear();
        uneditableResultsIds.clear();
        for (int i = 0; i < nextMatch.getPlayerResultsList().size(); i++) {
            final PlayerResults playerResults = nextMatch.getPlayerResultsList().get(i);
            final Participant participant = participantList.get(i);
            final Player player = playerList.get(i);
            final PlayerResultsViewModel playerResultsViewModel = playerResultViewModelMapper.toViewModel(playerResults, participant, player);
            dataHolder.addPlayerResultsViewModel(playerResultsViewModel);
            // results of a stored match are not editable
            uneditableResultsIds.add(playerResults.getPlayerResultsId());
        }
        // Every loaded column counts as uneditable, so 4 results give 4, and InsertOrUpdateTask's
        // loop, which starts at this count, skips all of them.
        dataHolder.setNumberOfUneditableColumns(dataHolder.getPlayerResultsViewModelList().size());
        scoreSheetActivity.setPlayers(nextMatch.getPlayerList());
        final String datum = nextMatch.getDatum();
        // -1 is the unknown-duration value that InsertOrUpdateTask stores; otherwise a duration of
        // 42 yields the date, a line break and the spieldauer string formatted with 42.
        final String datumWithDuration = nextMatch.getMatchDuration() != -1 ? datum + "\n" + String.format(scoreSheetActivity.getString(R.string.spieldauer), nextMatch.getMatchDuration()) : datum;
        scoreSheetActivity.initializeScoreSheet(datumWithDuration);
        // The switch button is enabled only after the sheet has been rebuilt with the new match.
        scoreSheetActivity.setSwitchButtonEnabled(true);
    }
}
