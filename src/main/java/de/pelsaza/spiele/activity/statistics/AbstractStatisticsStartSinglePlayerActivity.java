/*
 * Player-picking screen for single-player statistics: it shows the selection title, lists players
 * through a StatistikAdapter, and returns to the statistics start screen on back. The concrete
 * subclass supplies filterMatches.
 */
package de.pelsaza.spiele.activity.statistics;

import android.content.Intent;
import android.view.View;

import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.activity.statistics.adapter.StatistikAdapter;

public abstract class AbstractStatisticsStartSinglePlayerActivity extends AbstractPlayerSelectionActivity {

    @Override
    protected int getPlayerSelectionTitleVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected AbstractPlayerAdapter createPlayerAdapter() {
        return new StatistikAdapter(playerListItems, this);
    }

    @Override
    public void onBackPressed() {
        // Opens the statistics start screen instead of finishing, so back always leads there.
        startActivity(new Intent(this, StatisticsStartActivity.class));
    }
}
