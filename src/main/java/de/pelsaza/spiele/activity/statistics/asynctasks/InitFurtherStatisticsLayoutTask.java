package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsActivity;
import de.pelsaza.spiele.database.asyncTasks.ReadPlayerListTask;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.view.SelectablePlayerButton;

/**
 * Shows previous/next buttons that open the statistics of the neighbouring player in the player
 * list.
 */
public class InitFurtherStatisticsLayoutTask extends ReadPlayerListTask<StatisticsActivity, StatisticsActivity> {

    private static final int NO_FURTHER_PLAYER = -1;
    private final Player player;
    private int prevPlayerIndex = NO_FURTHER_PLAYER;
    private int nextPlayerIndex = NO_FURTHER_PLAYER;

    public InitFurtherStatisticsLayoutTask(Player player) {
        this.player = player;
    }

    @Override
    protected StatisticsActivity doInBackground(StatisticsActivity... statisticsActivities) {
        StatisticsActivity statisticsActivity = statisticsActivities[0];

        // For the all-players id the list is not read, so both indices stay NO_FURTHER_PLAYER and
        // both buttons are hidden.
        if (SelectablePlayerButton.ALL_PLAYERS_ID != this.player.getPlayerId()) {
            readPlayerList(statisticsActivity);

            // indexOf relies on Player.equals. In a one-player list, position 0 gives neither a
            // previous nor a next player.
            int position = playerList.indexOf(player);
            //if the index of the given player is 0, there is no prev player -> NO_FURTHER_PLAYER is used
            prevPlayerIndex = position != 0 ? position - 1 : NO_FURTHER_PLAYER;
            //if the given player is the last element of the list, there is no next player -> NO_FURTHER_PLAYER is used
            nextPlayerIndex = position != (playerList.size() - 1) ? position + 1 : NO_FURTHER_PLAYER;
        }

        return statisticsActivity;
    }

    @Override
    protected void onPostExecute(StatisticsActivity statisticsActivity) {
        // Runs after the list has been read. The click handler looks up the neighbour in that list
        // at click time.
        initNavigationButton(statisticsActivity, nextPlayerIndex, R.id.next_button);
        initNavigationButton(statisticsActivity, prevPlayerIndex, R.id.previous_button);
    }

    private void initNavigationButton(StatisticsActivity context, int index, int buttonId) {
        Button button = context.findViewById(buttonId);
        if (index != NO_FURTHER_PLAYER) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> {
                // The neighbour is passed as a Parcelable under "players" to a new
                // StatisticsActivity.
                Intent intent = new Intent(context, StatisticsActivity.class);
                intent.putExtra(AppConstants.EXTRA_PLAYERS, playerList.get(index));
                context.startActivity(intent);
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
