/*
 * Entry point of the match history, offering two views: matches per player or all matches. The two
 * handlers take a View, so layout buttons can call them directly. Back, and through BaseActivity
 * the up arrow, opens the main screen instead of just closing this one.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.utils.PerPlayerSumOfResultsFilter;

public class MatchManagementStartActivity extends BaseActivity implements PerPlayerSumOfResultsFilter {
  private static final String TAG = MatchManagementStartActivity.class.getName();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(TAG, "starting activity");
    setContentView(R.layout.activity_per_player_sum_of_results_filter);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final boolean result = super.onCreateOptionsMenu(menu);
    // The history entry is removed because it leads back to this same screen; share is removed as
    // well.
    menu.removeItem(R.id.games_history);
    menu.removeItem(R.id.share_content);
    return result;
  }

  @Override
  public void onBackPressed() {
    // Puts a new main screen on top instead of returning; since the main screen turns back into
    // closing the app, pressing back there exits.
    startActivity(new Intent(this, MainActivity.class));
  }

  @Override
  public void perPlayer(final View view) {
    Log.i(TAG, "starting single player match management intent");
    startActivity(new Intent(this, SinglePlayerMatchHistoryActivity.class));
  }

  @Override
  public void sumOfResults(final View view) {
    Log.i(TAG, "starting all matches match management intent");
    startActivity(new Intent(this, MatchManagementActivity.class));
  }
}
