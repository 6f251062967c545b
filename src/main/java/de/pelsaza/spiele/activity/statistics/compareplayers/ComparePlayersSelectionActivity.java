/*
 * Lets the user pick players to compare and opens ComparePlayerStatsActivity with them. This
 * happens only when the count lies between the min_number_of_players resource and
 * MAX_NUMBER_OF_PLAYERS, both inclusive. Otherwise the selection view shows its wrong-player-count
 * dialog. The share entry is taken out of this screen's menu.
 */
package de.pelsaza.spiele.activity.statistics.compareplayers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.view.PlayerSelectionView;

public class ComparePlayersSelectionActivity extends BaseActivity {

    public static final int MAX_NUMBER_OF_PLAYERS = 6;
    /**
     * The tag is taken from ComparePlayerStatsActivity, so log lines from this class appear under
     * that name.
     */
    private static final String TAG = ComparePlayerStatsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compare_player_stats_selection);

        ((PlayerSelectionView) findViewById(R.id.player_selection_view)).getContinueButton()
                .setOnClickListener(this::comparePlayerStats);
    }

    private void comparePlayerStats(View view) {
        PlayerSelectionView playerSelectionView = findViewById(R.id.player_selection_view);

        // Both bounds are inclusive. With six selected players the check passes and the comparison
        // starts; with seven it fails and the dialog below is shown.
        if (playerSelectionView.getSelectedPlayerList().size() >= getResources().getInteger(R.integer.min_number_of_players) && playerSelectionView.getSelectedPlayerList().size() <= MAX_NUMBER_OF_PLAYERS) {
            Intent intent = new Intent(this, ComparePlayerStatsActivity.class);
            // The list goes under EXTRA_PLAYERS, the key that ComparePlayerStatsActivity.init
            // reads back with getParcelableArrayListExtra.
            intent.putExtra(AppConstants.EXTRA_PLAYERS, playerSelectionView.getSelectedPlayerList());
            Log.i(TAG, String.format("Start comparing stats with multiple players: %s", playerSelectionView.getSelectedPlayerList()));
            startActivity(intent);
        } else {
            ((PlayerSelectionView) findViewById(R.id.player_selection_view)).showFalscheSpielerzahlDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // super is called first so the menu is already built before the share entry is removed
        // from it.
        menu.removeItem(R.id.share_content);
        return result;
    }
}
