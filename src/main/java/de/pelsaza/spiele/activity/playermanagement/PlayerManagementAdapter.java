/*
 * Row behaviour for the player management list. Tapping a row opens the add-player dialog
 * prefilled with that player for editing. The delete listener asks for confirmation before
 * removing the player. Deletion runs in a background task that removes every result of the player
 * and then the player itself, and finally calls readPlayerList on the activity to reload the list.
 */
package de.pelsaza.spiele.activity.playermanagement;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.activity.playerselection.model.PlayerListItem;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.fragments.AddPlayerDialog;

import java.util.List;

public class PlayerManagementAdapter extends AbstractPlayerAdapter {

    private final static String TAG = PlayerManagementActivity.class.getName();

    /**
     * Tag under which the dialog fragment is added to the fragment manager.
     */
    private static final String FRAGMENT_TAG = "add_player_fragment";

    public PlayerManagementAdapter(List<PlayerListItem> playerListItems, AbstractPlayerSelectionActivity playerSelectionActivity) {
        super(playerListItems, playerSelectionActivity);
    }

    @Override
    protected View.OnClickListener createNextListener(Player player) {
        // Serves as the row's main action; the dialog receives the activity and the player to
        // edit.
        return v -> {
            Log.i(TAG, String.format("Edit player %s", player));
            AddPlayerDialog.newInstance(playerSelectionActivity, player)
                    .show(playerSelectionActivity.getSupportFragmentManager(), FRAGMENT_TAG);
        };
    }

    @Override
    protected View.OnClickListener createDeleteListener(Player player) {
        return v -> {
            // The dialog is not cancelable, so only yes or no close it, and no takes no action.
            AlertDialog.Builder builder = new AlertDialog.Builder(playerSelectionActivity).setMessage(String.format(playerSelectionActivity.getString(R.string.spieler_loeschen_message_template), player.getPlayerName()))
                    .setCancelable(false)
                    .setNegativeButton(playerSelectionActivity.getString(R.string.nein_button), null)
                    .setPositiveButton(playerSelectionActivity.getString(R.string.ja_button),
                            (dialogInterface, id) -> {
                                new DeletePlayerTask(player).execute(playerSelectionActivity);
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        };
    }

    /**
     * Static, and receives the activity through execute. Results and the player are removed on a
     * worker thread, and the list refresh happens in onPostExecute on the UI thread.
     */
    private static class DeletePlayerTask extends AsyncTask<AbstractPlayerSelectionActivity, Integer, AbstractPlayerSelectionActivity> {

        private Player player;

        DeletePlayerTask(Player player) {
            this.player = player;
            // Trims the name on the passed Player object itself, before any database work.
            this.player.setPlayerName(this.player.getPlayerName()
                    .trim());
        }

        @Override
        protected AbstractPlayerSelectionActivity doInBackground(AbstractPlayerSelectionActivity... playerSelectionActivities) {
            AbstractPlayerSelectionActivity playerSelectionActivity = playerSelectionActivities[0];
            // Fetches every result row for the player and deletes each one; if there are none, the
            // loop does nothing and the player is still deleted.
            List<PlayerResults> playerResults = DatabaseHolder.getAppDatabase(playerSelectionActivity).playerResultsDaoAccess()
                    .fetchPlayerResultsByPlayerId(player.getPlayerId());
            playerResults.forEach(playerResult -> DatabaseHolder.getAppDatabase(playerSelectionActivity)
                    .playerResultsDaoAccess()
                    .deletePlayerResults(playerResult));
            // Reloads the player by id, so the entity given to deletePlayer is the stored row
            // rather than the object from the list.
            player = DatabaseHolder.getAppDatabase(playerSelectionActivity)
                    .playerDaoAccess()
                    .fetchOnePlayerbyPlayerId(player.getPlayerId());
            DatabaseHolder.getAppDatabase(playerSelectionActivity)
                    .playerDaoAccess()
                    .deletePlayer(player);
            Log.d(TAG, "Successfully deleted player");
            return playerSelectionActivity;
        }

        @Override
        protected void onPostExecute(AbstractPlayerSelectionActivity abstractPlayerSelectionActivity) {
            // Reloads the list so the deleted player disappears.
            abstractPlayerSelectionActivity.readPlayerList();
        }
    }
}
