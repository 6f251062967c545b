/*
 * Player list adapter for the per-player match history. Tapping a player starts a background query
 * for that player's results; on the UI thread it then opens a read-only score sheet with one
 * column per shown result or, if there are none, shows a message. The list rows, the view holders
 * and the use of the two listener factories come from AbstractPlayerAdapter; this class only
 * supplies the listeners.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.activity.playerselection.model.PlayerListItem;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

class MatchHistoryPlayerAdapter extends AbstractPlayerAdapter {

    public MatchHistoryPlayerAdapter(final List<PlayerListItem> playerList, final AbstractPlayerSelectionActivity playerSelectionActivity) {
        super(playerList, playerSelectionActivity);
    }

    @Override
    protected View.OnClickListener createNextListener(final Player player) {
        // playerSelectionActivity is inherited from AbstractPlayerAdapter; each tap creates a new
        // NextTask, because an AsyncTask can be executed only once.
        return view -> new NextTask(player)
                .execute(playerSelectionActivity);
    }

    @Override
    protected View.OnClickListener createDeleteListener(final Player player) {
        return null;
    }

    /**
     * The query result is kept in a field so the UI-thread step can read what the worker thread
     * loaded.
     */
    private static class NextTask extends AsyncTask<AbstractPlayerSelectionActivity, Void, AbstractPlayerSelectionActivity> {
        private final Player player;
        private List<PlayerResults> playerResultsList;

        NextTask(final Player player) {
            this.player = player;
        }

        @Override
        protected AbstractPlayerSelectionActivity doInBackground(final AbstractPlayerSelectionActivity... activities) {
            final AbstractPlayerSelectionActivity activity = activities[0];
            // Get matches for this player
            playerResultsList = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess().fetchPlayerResultsByPlayerId(player.getPlayerId());
            return activity;
        }

        @Override
        protected void onPostExecute(final AbstractPlayerSelectionActivity activity) {
            // Show at most the last five matches
            final int numberOfShownMatches = Math.min(playerResultsList.size(), 5);
            if (numberOfShownMatches != 0) {
                // Display the last matches of this player
                final ArrayList<Player> players = new ArrayList<>();
                players.add(player);
                final ArrayList<Integer> playerResultsIds = new ArrayList<>();
                // The loop starts at size minus the shown count so that only the final entries are
                // collected; with 8 results it runs from 3 to 7, giving five ids.
                for (int i = playerResultsList.size() - numberOfShownMatches; i < playerResultsList.size(); i++) {
                    playerResultsIds.add(playerResultsList.get(i).getPlayerResultsId());
                }
                final Intent intent = new Intent(activity, ScoreSheetActivityImpl.class);
                // The score sheet receives a one-player list, the chosen result ids as uneditable
                // entries, and one column per shown result.
                intent.putExtra(AppConstants.EXTRA_PLAYERS, players);
                intent.putExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST, playerResultsIds);
                intent.putExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, numberOfShownMatches);
                activity.startActivity(intent);
            } else {
                // The dialogue cannot be dismissed by tapping outside it, only with the close
                // button.
                new AlertDialog.Builder(activity)
                        .setMessage(String.format(activity.getString(R.string.keine_spiele_zu_spieler_message_template), player.getPlayerName()))
                        .setCancelable(false)
                        .setNegativeButton(activity.getString(R.string.schliessen_button), null)
                        .show();
            }
        }
    }
}
