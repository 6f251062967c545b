/*
 * Base screen shown before a match. It reads the chosen players and the match settings from the
 * launching intent, records the starting time to the minute, then runs the subclass's
 * preMatchActions. startNewGame forwards these values and the starting time to the score sheet
 * activity. Subclasses provide the layout and the setup step.
 */
package de.pelsaza.spiele.activity.prematch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.AppConstants;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

public abstract class AbstractPreMatchActivity extends BaseActivity {


    private static final String TAG = AbstractPreMatchActivity.class.getName();

    private String startingTimeString;
    private ArrayList<Integer> uneditableResultsIds;
    private int numberOfColumns;
    protected ArrayList<Player> selectedPlayers;
    protected ArrayList<Parcelable> preMatchBonusInformation;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "start activity");

        setContentView(getActivityResourceId());

        final Intent intent = getIntent();
        // This extra must be present, because selectedPlayers.size() is called on the next line.
        selectedPlayers = intent.getParcelableArrayListExtra(AppConstants.EXTRA_PLAYERS);
        // Defaults to one column per selected player; for example, 4 players give 4 columns.
        numberOfColumns = intent.getIntExtra(
                AppConstants.EXTRA_NUMBER_OF_COLUMNS,
                selectedPlayers.size());
        uneditableResultsIds = intent.getIntegerArrayListExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST);
        preMatchBonusInformation = intent.getParcelableArrayListExtra(AppConstants.EXTRA_PREMATCH_BONUS_INFORMATION);
        // Replaced with an empty list when absent, so subclasses can add to it without a null
        // check.
        if (preMatchBonusInformation == null) {
            preMatchBonusInformation = new ArrayList<>();
        }
        final LocalDateTime now = LocalDateTime.now();
        // Truncation drops seconds and smaller units, so the start time is kept to the minute and
        // formatted with the app's date-time pattern.
        startingTimeString = now.truncatedTo(ChronoUnit.MINUTES).format(AppConstants.DATE_TIME_FORMAT);

        // Runs last, after every field is set, because subclasses read selectedPlayers and
        // preMatchBonusInformation.
        preMatchActions();

    }

    @Override
    public void onBackPressed() {
        // Back starts the main screen as a new activity; this screen is not finished here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // Creating Menu in Toolbar
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean createSuccessfull = super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.share_content);
        return createSuccessfull;
    }


    /**
     * The View parameter gives the signature Android needs for an XML onClick handler. The method
     * body does not use it.
     */
    public void startNewGame(final View view) {
        final Intent intent = new Intent(this, ScoreSheetActivityImpl.class);
        intent.putExtra(AppConstants.EXTRA_PLAYERS, selectedPlayers);
        intent.putExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, numberOfColumns);
        intent.putExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST, uneditableResultsIds);
        intent.putExtra(AppConstants.EXTRA_STARTING_TIME, startingTimeString);
        intent.putExtra(AppConstants.EXTRA_PREMATCH_BONUS_INFORMATION, preMatchBonusInformation);
        intent.putExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST, uneditableResultsIds);
        Log.i(TAG, String.format("Start new game at %s with players: %s", startingTimeString, selectedPlayers));
        startActivity(intent);
    }

    protected abstract int getActivityResourceId();

    /**
     * Called at the end of onCreate, once the intent extras are loaded.
     */
    protected abstract void preMatchActions();
}
