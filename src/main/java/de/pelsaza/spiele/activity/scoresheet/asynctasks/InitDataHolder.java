/*
 * Fills the data holder with one view model per column, then chains to InitScoreSheetTask, which
 * builds the screen. The background step loads the stored result and participant for each
 * read-only result id, keeping them in two lists at matching indices. The UI step maps those to
 * view models first, then appends empty view models for the remaining columns. Stored columns
 * always come before new ones, and the read-only count set here is what later steps compare with
 * the list size.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class InitDataHolder extends AsyncTask<BaseScoreSheetActivity, Object, BaseScoreSheetActivity> {
    private final PlayerResultsDataHolder dataHolder;
    private final String scoresheetTitle;
    /**
     * Ids of stored results shown as read-only columns; null or empty means every column is new.
     */
    private final ArrayList<Integer> uneditableResultsIds;
    private final int numberOfColumns;
    /**
     * Either a single player used for every column, or one player per column in column order.
     */
    private final List<Player> players;
    private final PlayerResultViewModelMapper playerResultViewModelMapper;
    private final List<Participant> participantList;
    private final List<PlayerResults> playerResultsList;

    public InitDataHolder(PlayerResultsDataHolder dataHolder,
                          ArrayList<Integer> uneditableResultsIds,
                          int numberOfColumns,
                          List<Player> players,
                          PlayerResultViewModelMapper playerResultViewModelMapper,
                          String scoresheetTitle) {
        this.dataHolder = dataHolder;
        this.uneditableResultsIds = uneditableResultsIds;
        this.numberOfColumns = numberOfColumns;
        this.players = players;
        this.playerResultViewModelMapper = playerResultViewModelMapper;
        // Both lists are filled in the background and read by index in onPostExecute, so entry i
        // of each list belongs to the same result id.
        this.participantList = new ArrayList<>();
        this.playerResultsList = new ArrayList<>();
        this.scoresheetTitle = scoresheetTitle;
    }

    @Override
    protected BaseScoreSheetActivity doInBackground(BaseScoreSheetActivity[] activitys) {
        BaseScoreSheetActivity activity = activitys[0];
        // The read-only count is set in both branches, so later loops never see an unset value.
        if (uneditableResultsIds != null && !uneditableResultsIds.isEmpty()) {
            dataHolder.setNumberOfUneditableColumns(uneditableResultsIds.size());

            for (int i = 0; i < dataHolder.getNumberOfUneditableColumns(); i++) {
                PlayerResults playerResult = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess().fetchPlayerResultsByPlayerResultsId(uneditableResultsIds.get(i));
                Participant participant = DatabaseHolder.getAppDatabase(activity).participantDaoAccess().fetchParticipantByPlayerResultsId(uneditableResultsIds.get(i));
                this.playerResultsList.add(playerResult);
                this.participantList.add(participant);
            }
        } else {
            dataHolder.setNumberOfUneditableColumns(0);
        }

        return activity;
    }

    @Override
    protected void onPostExecute(BaseScoreSheetActivity activity) {
        // Each stored column takes player i, unless only one player was given. With players [A]
        // and three stored results, all three columns use A.
        for (int i = 0; i < dataHolder.getNumberOfUneditableColumns(); i++) {
            dataHolder.addPlayerResultsViewModel(
                    playerResultViewModelMapper.toViewModel(playerResultsList.get(i), participantList.get(i),
                            players.get(players.size() == 1 ? 0 : i)));
        }

        // New columns take the players after the stored ones, or the single player. Example: 4
        // columns and 1 stored use players 1 to 3.
        for (int i = 0; i < numberOfColumns - dataHolder.getNumberOfUneditableColumns(); i++) {
            Player player = players.get(players.size() == 1 ? 0 : dataHolder.getNumberOfUneditableColumns() + i);
            PlayerResultsViewModel playerResultsViewModel = new PlayerResultsViewModel();
            playerResultsViewModel.setPlayerName(player.getPlayerName());
            playerResultsViewModel.setPlayerId(player.getPlayerId());
            dataHolder.addPlayerResultsViewModel(playerResultsViewModel);
        }

        // The tie-breaker text is read from resources here, before the holder is passed on.
        dataHolder.setTieBreakerMessage(activity.getString(R.string.tie_breaker_verwendet_message));
        // The next task receives the same holder, now filled, and only starts once all columns
        // have been added.
        new InitScoreSheetTask(dataHolder, scoresheetTitle).execute(activity);
    }
}
