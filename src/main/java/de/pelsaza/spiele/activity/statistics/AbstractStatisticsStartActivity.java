/*
 * Statistics entry screen offering four routes: per-player statistics, statistics over all
 * players, scoring positions and a player comparison. The first two are the
 * PerPlayerSumOfResultsFilter callbacks; the other two sit in views that onCreate makes visible
 * and wires to click listeners. The all-players route sends a placeholder Player whose id is
 * SelectablePlayerButton.ALL_PLAYERS_ID, which StatisticsActivity later checks to choose where
 * back leads. Subclasses can add further controls after calling onCreate.
 */
package de.pelsaza.spiele.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayersSelectionActivity;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.utils.PerPlayerSumOfResultsFilter;
import de.pelsaza.spiele.view.SelectablePlayerButton;

public abstract class AbstractStatisticsStartActivity extends BaseActivity implements PerPlayerSumOfResultsFilter {

    private static final String TAG = AbstractStatisticsStartActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "starting activty");
        setContentView(R.layout.activity_per_player_sum_of_results_filter);

        View scoringPosition = findViewById(R.id.platzierung);
        scoringPosition.setVisibility(View.VISIBLE);
        scoringPosition.setOnClickListener(this::scorePositon);

        View compareSpecificPlayers = findViewById(R.id.compare_player_stats);
        compareSpecificPlayers.setVisibility(View.VISIBLE);
        compareSpecificPlayers.setOnClickListener(this::comparePlayers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);

        // Removes the statistics and share entries from the menu built by the base class, keeping
        // the base class's return value.
        menu.removeItem(R.id.statistik);
        menu.removeItem(R.id.share_content);

        return retValue;
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main screen; super is not called, so this activity is not finished
        // here.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void perPlayer(View view) {
        Log.i(TAG, "start statistics per player");
        startActivity(new Intent(this, StatisticsStartSinglePlayerActivity.class));
    }

    @Override
    public void sumOfResults(View view) {
        Log.i(TAG, "start total statistics");
        Intent statisticsActivity = new Intent(this, StatisticsActivity.class);
        // Not a stored player: the id ALL_PLAYERS_ID and the localized all-players name stand for
        // everyone, and StatisticsActivity compares this id to decide that back returns to this
        // screen.
        Player player = new Player();
        player.setPlayerId(SelectablePlayerButton.ALL_PLAYERS_ID);
        player.setPlayerName(getString(R.string.all_players));
        statisticsActivity.putExtra(AppConstants.EXTRA_PLAYERS, player);
        startActivity(statisticsActivity);
    }

    public void scorePositon(View view) {
        Log.i(TAG, "start total score position activity");
        startActivity(new Intent(this, ScoringPositionActivity.class));
    }

    public void comparePlayers(View view) {
        Log.i(TAG, "start total compare players activity");
        startActivity(new Intent(this, ComparePlayersSelectionActivity.class));
    }
}
