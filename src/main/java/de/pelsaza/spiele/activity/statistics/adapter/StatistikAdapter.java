/*
 * Supplies the player list of the statistics screen: tapping a player's next control opens
 * StatisticsActivity for that player, and no delete listener is created.
 */
package de.pelsaza.spiele.activity.statistics.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.activity.playerselection.model.PlayerListItem;
import de.pelsaza.spiele.activity.statistics.StatisticsActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;

import java.util.List;

public class StatistikAdapter extends AbstractPlayerAdapter {

    private static final String TAG = StatistikAdapter.class.getName();

    public StatistikAdapter(final List<PlayerListItem> models, final AbstractPlayerSelectionActivity playerSelectionActivity) {
        super(models, playerSelectionActivity);
    }

    @Override
    protected View.OnClickListener createNextListener(final Player model) {
        // Each listener captures the Player it was built for and puts that object itself into the
        // EXTRA_PLAYERS extra, so every list entry opens the statistics screen for its own player.
        return v -> {
            Log.i(TAG, String.format("start statistics for player %s", model));

            final Intent intent = new Intent(playerSelectionActivity, StatisticsActivity.class);
            intent.putExtra(AppConstants.EXTRA_PLAYERS, model);
            playerSelectionActivity.startActivity(intent);
        };
    }

    @Override
    protected View.OnClickListener createDeleteListener(final Player model) {
        return null;
    }

}
