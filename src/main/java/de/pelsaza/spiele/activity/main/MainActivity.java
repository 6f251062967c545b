/*
 * Start screen, where the user picks players and starts a match, either straight on a score sheet
 * or through a pre-match screen. Creating it runs SettingsInitTask, which writes default settings
 * rows if missing and may show a hint dialogue. Back does not return to an earlier screen: it
 * restarts this activity in a cleared task with an exit flag, and that new instance finishes
 * immediately, so the app closes. The menu leaves out both home entries and adds a share action.
 */
package de.pelsaza.spiele.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.AbstractPlayerReaderActitivity;
import de.pelsaza.spiele.activity.main.asynctasks.SettingsInitTask;
import de.pelsaza.spiele.activity.prematch.PreMatchActivityImpl;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.view.PlayerSelectionView;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AbstractPlayerReaderActitivity {
    private static final String TAG = MainActivity.class.getName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs even on the exit path, so the base class still needs an action bar
        // here.
        super.onCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        // Set by onBackPressed on the fresh instance it launches. That instance finishes itself,
        // which leaves the cleared task empty, and builds nothing.
        final boolean exit = intent.getBooleanExtra(AppConstants.EXTRA_EXIT, false);
        if (exit) {
            this.finish();
            return;
        }

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false); // Turn off this icon for main activity
        Log.i(TAG, "Start main activity.");
        setContentView(R.layout.activity_main_activity);

        final PlayerSelectionView playerSelectionView = findViewById(R.id.player_selection_view);
        // startNewGame takes a View, so it fits OnClickListener as a method reference.
        playerSelectionView.getContinueButton().setOnClickListener(this::startNewGame);

        // Runs with this activity as its only parameter; the task reads the first parameter and
        // later uses the activity to show a dialogue.
        new SettingsInitTask().execute(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean show = super.onCreateOptionsMenu(menu);
        // Both home entries are dropped because this screen is itself the home, and its up arrow
        // is turned off in onCreate.
        menu.removeItem(R.id.home);
        menu.removeItem(android.R.id.home);
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Shares the app name as subject and a store link built from the package name as text,
        // through a chooser.
        if (item.getItemId() == R.id.share_content) {
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
        }

        // The share case has already run, and BaseActivity has no case for share_content, so the
        // item falls through to the platform default.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK destroys every activity in the task, this one
        // included, before the new instance starts; that instance sees EXTRA_EXIT and finishes,
        // leaving the app.
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConstants.EXTRA_EXIT, true);
        startActivity(intent);
    }

    public void startNewGame(final View view) {
        final PlayerSelectionView playerSelectionView = findViewById(R.id.player_selection_view);
        final List<Player> playerList = playerSelectionView.getSelectedPlayerList();
        // Both bounds come from integer resources and are inclusive; a count outside them shows
        // the wrong-player-count dialogue instead of starting anything.
        if (playerList.size() >= getResources().getInteger(R.integer.min_number_of_players) && playerList.size() <= getResources().getInteger(R.integer.max_number_of_players)) {
            final Intent intent;
            if (playerList.size() == 1 && !getResources().getBoolean(R.bool.show_prematchactivity_for_1player)) {
                // A single player skips the pre-match screen unless configured otherwise
                intent = new Intent(this, ScoreSheetActivityImpl.class);
                intent.putExtra(AppConstants.EXTRA_PLAYERS, playerSelectionView.getSelectedPlayerList());
                // Truncating to minutes drops seconds and nanoseconds, so the formatted starting
                // time carries no finer part than the minute.
                final LocalDateTime startingTime = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
                final String timeString = startingTime.format(AppConstants.DATE_TIME_FORMAT);
                // A single player gets exactly one score column.
                intent.putExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, 1);
                intent.putExtra(AppConstants.EXTRA_STARTING_TIME, timeString);
                Log.i(TAG, String.format("Start new game at %s with only 1 players: %s", startingTime, playerSelectionView.getSelectedPlayerList().get(0)));
            } else {
                // With several players, or one player when the boolean resource is true, only the
                // player list is passed; column count and starting time are not set here.
                intent = new Intent(this, PreMatchActivityImpl.class);
                intent.putExtra(AppConstants.EXTRA_PLAYERS, playerSelectionView.getSelectedPlayerList());
                Log.i(TAG, String.format("Start new game with multiple players: %s", playerSelectionView.getSelectedPlayerList()));
            }

            startActivity(intent);
        } else {
            ((PlayerSelectionView) findViewById(R.id.player_selection_view)).showFalscheSpielerzahlDialog();
        }
    }

    /**
     * Opens the URL from the main_image_url string resource in whatever app handles ACTION_VIEW;
     * the View parameter gives it a click-handler signature.
     */
    public void redirectToMainImagePage(final View view) {
        final String url = getString(R.string.main_image_url);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Fulfils the base class contract by letting the player selection view load and show the
     * players itself.
     */
    @Override
    public void readPlayerList() {
        final PlayerSelectionView playerSelectionView = findViewById(R.id.player_selection_view);

        playerSelectionView.readPlayerList();
    }
}
