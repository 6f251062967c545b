/*
 * Shows statistics for the single Player passed in the EXTRA_PLAYERS extra, which may be the
 * all-players placeholder. onCreate inflates the statistics buttons into the top container, then
 * starts FillStatisticsTask and InitFurtherStatisticsLayoutTask with that player. The info methods
 * open row descriptions for the average, percentage, maximum and minimum values, and the share
 * item hands chosen views to the ShareHelper. The stored player's id decides which start screen
 * back returns to.
 */
package de.pelsaza.spiele.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.RowDescriptionsActivity;
import de.pelsaza.spiele.activity.statistics.asynctasks.FillStatisticsTask;
import de.pelsaza.spiele.activity.statistics.asynctasks.InitFurtherStatisticsLayoutTask;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.utils.ShareHelper;
import de.pelsaza.spiele.view.SelectablePlayerButton;

import java.util.Arrays;
import java.util.Collections;

public class StatisticsActivity extends RowDescriptionsActivity {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * One helper shared by every instance of this activity.
     */
    private static ShareHelper SHARE_HELPER = new ShareHelper();

    private Player player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "start activity");

        setContentView(R.layout.activity_statistik);

        // display buttons on top
        LinearLayout buttonContainer = findViewById(R.id.button_container);

        // attachToRoot is false so the inflated view is attached only once, by the explicit
        // addView.
        buttonContainer.addView(getLayoutInflater().inflate(R.layout.statistics_button_layout, buttonContainer, false));

        // Kept in a field because onBackPressed reads its id.
        player = getIntent().getParcelableExtra(AppConstants.EXTRA_PLAYERS);

        new FillStatisticsTask(Collections.singletonList(player)).execute(this);

        new InitFurtherStatisticsLayoutTask(player).execute(this);
    }

    public void averagePointsInfo(View view) {
        showRowDescription(getString(R.string.points_average_description), getString(R.string.points_average_title), null);
    }

    public void percentagePointsInfo(View view) {
        showRowDescription(getString(R.string.points_percentage_description), getString(R.string.points_percentage_title), null);
    }

    public void maxPointsInfo(View view) {
        showRowDescription(getString(R.string.points_max_description), getString(R.string.points_max_title), null);
    }

    public void minPointsInfo(View view) {
        showRowDescription(getString(R.string.points_min_description), getString(R.string.points_min_title), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_content) {
            // The button container goes in one list and the title, player-name row, divider and
            // scroll content in the other; the item then still goes on to the base class's
            // handling.
            SHARE_HELPER.shareScreen(this, Collections.singletonList(findViewById(R.id.button_container)),
                    Arrays.asList(findViewById(R.id.anzahl_spiele_title),
                            findViewById(R.id.spieler_namen_row),
                            findViewById(R.id.top_divider_row),
                            findViewById(R.id.scroll_view_content)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // ALL_PLAYERS_ID marks the placeholder built by the all-players route, so back returns to
        // the start screen; any real player returns to the player selection.
        Class nextClass = SelectablePlayerButton.ALL_PLAYERS_ID == player.getPlayerId() ? StatisticsStartActivity.class : StatisticsStartSinglePlayerActivity.class;
        startActivity(new Intent(this, nextClass));
    }
}
