/*
 * Saves the score sheet's current match and its editable result columns to the database from a
 * background thread. On the first run, while the data holder reports results as not stored, it
 * inserts a new match, then a results row and a participant row for each editable column, and
 * copies each generated id back into the data holder. Later runs update those same rows instead.
 * The end time is stamped at minute precision, and the duration in minutes is stored when a start
 * time was given, otherwise -1. The data holder is marked as stored only after every column has
 * been written.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * AsyncTask to insert a new match (if the results are not stored yet) or update the current match
 */
public class InsertOrUpdateTask extends AsyncTask<BaseScoreSheetActivity, Void, Void> {

    private static final String TAG = InsertOrUpdateTask.class.getName();

    private final PlayerResultViewModelMapper playerResultViewModelMapper;
    private final int numberOfColumns;
    private final List<Player> players;
    /**
     * Starting time in AppConstants.DATE_TIME_FORMAT; null means no duration can be computed.
     */
    private String startingTimeString;

    public InsertOrUpdateTask(final PlayerResultViewModelMapper playerResultViewModelMapper,
                              final int numberOfColumns,
                              final List<Player> players,
                              final String startingTimeString) {
        this.playerResultViewModelMapper = playerResultViewModelMapper;
        this.numberOfColumns = numberOfColumns;
        this.players = players;
        this.startingTimeString = startingTimeString;
    }

    @Override
    protected Void doInBackground(final BaseScoreSheetActivity... baseScoreSheetActivities) {
        // Only the first activity argument is used; both the data holder and the database are
        // reached through it.
        final BaseScoreSheetActivity scoreSheetActivity = baseScoreSheetActivities[0];

        // Truncating to minutes keeps the end time and the duration consistent with the
        // minute-precision format: a start of 10:05 and a clock of 10:47:30 give 10:47 and a
        // duration of 42 minutes.
        final LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        final String matchEndingTime = now.format(AppConstants.DATE_TIME_FORMAT);

        // -1 marks an unknown duration; ShiftMatchTask leaves out the duration line when it reads
        // this value back.
        long matchDuration = -1;
        if (startingTimeString != null) {
            final LocalDateTime startingTime = LocalDateTime.parse(startingTimeString, AppConstants.DATE_TIME_FORMAT);
            matchDuration = ChronoUnit.MINUTES.between(startingTime, now);
        }

        if (scoreSheetActivity.getDataHolder().areResultsNotStored()) {
            final Match match = new Match();
            match.setNumberOfPlayers(players.size());
            match.setMatchDuration(matchDuration);
            match.setMatchEndingTime(matchEndingTime);
            DatabaseHolder.getAppDatabase(scoreSheetActivity).matchDaoAccess().insertMatch(match);
            // The generated id is read back and set before the match is put into the data holder,
            // because the participants built below take their match from there.
            match.setMatchId(DatabaseHolder.getAppDatabase(scoreSheetActivity).matchDaoAccess().getLastMatchId());
            Log.d(TAG, String.format("insert match %s successfully completed", match));
            scoreSheetActivity.getDataHolder().setMatch(match);
        } else {
            scoreSheetActivity.getDataHolder().getMatch().setMatchEndingTime(matchEndingTime);
            scoreSheetActivity.getDataHolder().getMatch().setMatchDuration(matchDuration);
            DatabaseHolder.getAppDatabase(scoreSheetActivity).matchDaoAccess().updateMatch(scoreSheetActivity.getDataHolder().getMatch());
            Log.d(TAG, String.format("update match %s successfully completed", scoreSheetActivity.getDataHolder().getMatch()));
        }

        final List<PlayerResultsViewModel> playerResultsViewModelList = scoreSheetActivity.getDataHolder().getPlayerResultsViewModelList();

        // Columns before the uneditable count belong to loaded, stored matches and are skipped;
        // with 2 uneditable columns and numberOfColumns 5, indices 2, 3 and 4 are saved.
        for (int i = scoreSheetActivity.getDataHolder().getNumberOfUneditableColumns(); i < numberOfColumns; i++) {
            final PlayerResults playerResults = playerResultViewModelMapper.toPlayerResults(playerResultsViewModelList.get(i));
            // The flag still has the value checked above, since it is only flipped after the loop,
            // so every column takes the same branch as the match.
            if (scoreSheetActivity.getDataHolder().areResultsNotStored()) {
                DatabaseHolder.getAppDatabase(scoreSheetActivity).playerResultsDaoAccess().insertPlayerResults(playerResults);
                playerResults.setPlayerResultsId(DatabaseHolder.getAppDatabase(scoreSheetActivity).playerResultsDaoAccess().getLastPlayerResultsId());
                Log.d(TAG, String.format("Successfully inserted playerResults %s", playerResults));
                // Add id to view model
                playerResultsViewModelList.get(i).setPlayerResultsId(playerResults.getPlayerResultsId());
                final Participant participant = playerResultViewModelMapper.toParticipant(playerResultsViewModelList.get(i), scoreSheetActivity.getDataHolder().getMatch());
                DatabaseHolder.getAppDatabase(scoreSheetActivity).participantDaoAccess().insertParticipant(participant);
                participant.setParticipantId(DatabaseHolder.getAppDatabase(scoreSheetActivity).participantDaoAccess().getLastParticipantId());
                Log.d(TAG, String.format("Successfully inserted participant %s", participant));
                // Add id to view model
                playerResultsViewModelList.get(i).setParticipantId(participant.getParticipantId());
            } else {
                // Update path: the rows were inserted by an earlier run of this task, which stored
                // their generated ids in these same view models.
                DatabaseHolder.getAppDatabase(scoreSheetActivity).playerResultsDaoAccess().updatePlayerResults(playerResults);
                final Participant participant = playerResultViewModelMapper.toParticipant(playerResultsViewModelList.get(i), scoreSheetActivity.getDataHolder().getMatch());
                DatabaseHolder.getAppDatabase(scoreSheetActivity).participantDaoAccess().updateParticipant(participant);
            }
        }
        // Marking the results as stored makes the next run of this task update these rows instead
        // of inserting them again.
        scoreSheetActivity.getDataHolder().setAreResultsNotStored(false);

        return null;
    }
}
