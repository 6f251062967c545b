/*
 * Shows a side-by-side statistics comparison for the players passed in through the launching
 * intent. init reads those players and starts FillCompareStatisticsTask, which later replaces the
 * layout. The task's mode buttons call init again, so the table is rebuilt using the mode stored
 * in StatisticsModeViewModel. The share action passes the button container and the title, name
 * row, divider and scrolling content as two separate lists.
 */
package de.pelsaza.spiele.activity.statistics.compareplayers;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModel;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.RowDescriptionsActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.utils.ShareHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Data;

public class ComparePlayerStatsActivity extends RowDescriptionsActivity {

    private static final ShareHelper SHARE_HELPER = new ShareHelper();

    private List<Player> players;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Public because the mode buttons wired in FillCompareStatisticsTask call it. Each call
     * re-reads the intent extra and starts a fresh task.
     */
    public void init() {
        players = getIntent().getParcelableArrayListExtra(AppConstants.EXTRA_PLAYERS);
        new FillCompareStatisticsTask(players).execute(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.share_content == item.getItemId()) {
            SHARE_HELPER.shareScreen(this, Collections.singletonList(findViewById(R.id.button_container)),
                    Arrays.asList(findViewById(R.id.compare_player_stats_title), findViewById(R.id.spieler_namen_row),
                            findViewById(R.id.top_divider_row), findViewById(R.id.scroll_view_content)));
        }
        return super.onOptionsItemSelected(item);
    }

    public List<Player> getPlayers() {
        return players;
    }

    @Data
    public static class StatisticsModeViewModel extends ViewModel {
        /**
         * Starts as average. Because this is a ViewModel, the chosen mode stays with the activity
         * across rebuilds of its content.
         */
        private StatisticsMode statisticsMode = StatisticsMode.AVERRAGE;
    }
}
