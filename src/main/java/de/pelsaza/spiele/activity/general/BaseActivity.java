/*
 * Base class for the app's screens: it turns on the action bar's up arrow, inflates one shared
 * options menu with icons shown and the share icon tinted white, and maps each menu entry to
 * starting a screen. The action bar's up arrow is routed to onBackPressed, so subclasses that
 * override that method change both back and up. Subclasses that remove menu entries must call
 * super.onCreateOptionsMenu first, because the entries only exist after the inflation here.
 */
package de.pelsaza.spiele.activity.general;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.graphics.drawable.DrawableCompat;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.about.AboutActivity;
import de.pelsaza.spiele.activity.backup.BackupActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementStartActivity;
import de.pelsaza.spiele.activity.morescoresheets.MoreScoresheetAppsActivity;
import de.pelsaza.spiele.activity.playermanagement.PlayerManagementActivity;
import de.pelsaza.spiele.activity.settings.SettingsActivity;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
  private static final String TAG = MainActivity.class.getName();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws a NullPointerException if the activity's theme provides no action bar; MainActivity
    // relies on this call and then switches the arrow off again.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    // Entries in the overflow menu hide their icons by default; MenuBuilder is the support
    // library's concrete menu, and only that type exposes the switch that shows them.
    if (menu instanceof MenuBuilder) {
      final MenuBuilder menuBuilder = (MenuBuilder) menu;
      menuBuilder.setOptionalIconsVisible(true);
    }
    // The icon is wrapped before tinting so the tint applies to the wrapper and not to the shared
    // drawable loaded from resources.
    final Drawable shareIcon = DrawableCompat.wrap(menu.findItem(R.id.share_content).getIcon());
    DrawableCompat.setTint(shareIcon, Color.WHITE);
    menu.findItem(R.id.share_content).setIcon(shareIcon);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    final int itemId = item.getItemId();
    // Handled entries return true to consume the event; any other id, including share_content,
    // goes to the superclass.
    switch (itemId) {
      // R.id.home is the menu entry that opens the main screen, whereas android.R.id.home further
      // down is the platform id of the action bar's up arrow.
      case R.id.home:
        startHomepage();
        break;
      case R.id.games_history:
        startMatchesHistory();
        break;
      case R.id.player_management:
        startPlayerManagement();
        break;
      case R.id.statistik:
        startStatistics();
        break;
      case R.id.about:
        startAbout();
        break;
      case R.id.backup:
        startBackup();
        break;
      case R.id.settings:
        startSettings();
        break;
      case R.id.more_scoresheets:
        startMoreScoresheets();
        break;
      case android.R.id.home:
        // Delegating to onBackPressed lets subclasses that override it give up the same behaviour
        // as back.
        onBackPressed();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Each start method places a new instance of its target screen on top of the current task,
   * without intent flags, so the same screen can appear more than once in the back stack.
   */
  private void startHomepage() {
    Log.i(TAG, "Start Mainactivity intent.");
    startActivity(new Intent(this, MainActivity.class));
  }

  private void startPlayerManagement() {
    Log.i(TAG, "Start PlayerManagement intent.");
    startActivity(new Intent(this, PlayerManagementActivity.class));
  }

  private void startMatchesHistory() {
    Log.i(TAG, "Start MatchManagement intent.");
    startActivity(new Intent(this, MatchManagementStartActivity.class));
  }

  private void startStatistics() {
    Log.i(TAG, "Start Statistics intent.");
    startActivity(new Intent(this, StatisticsStartActivity.class));
  }

  private void startBackup() {
    Log.i(TAG, "Start ImportExport intent.");
    startActivity(new Intent(this, BackupActivity.class));
  }

    private void startMoreScoresheets() {
        Log.i(TAG, "Start MoreScoresheetsActivity intent.");
        startActivity(new Intent(this, MoreScoresheetAppsActivity.class));
    }

  private void startAbout() {
    Log.i(TAG, "Start AboutIntent intent.");
    startActivity(new Intent(this, AboutActivity.class));
  }

  private void startSettings() {
    Log.i(TAG, "Start SettingsIntent intent.");
    startActivity(new Intent(this, SettingsActivity.class));
  }
}
