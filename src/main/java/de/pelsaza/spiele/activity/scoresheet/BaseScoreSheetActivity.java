/*
 * Runs a score sheet screen for one or more players. onCreate reads the players, column count,
 * read-only result ids, start time and mode flags from the launching intent, then fills or reuses
 * a PlayerResultsDataHolder view model through background tasks. Subclasses build the
 * ScoreSheetService that computes sums, and it must be set through setScoreSheetService before
 * auswertung runs. Edit mode shows as a visible evaluation button and red sum cells; evaluating
 * stores results, restarting launches the next game, and leaving asks for confirmation. The
 * previous and next buttons page through stored matches.
 */
package de.pelsaza.spiele.activity.scoresheet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.prematch.PreMatchActivityImpl;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.InitDataHolder;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.InitScoreSheetTask;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.InsertOrUpdateTask;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.ShowHintDialogueTask;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation.NextSinglePlayerMatchTask;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation.PreviousSinglePlayerMatchTask;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation.ShiftMatchTask;
import de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService;
import de.pelsaza.spiele.activity.scoresheet.service.factory.ScoreSheetBuilder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapperImpl;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.utils.ShareHelper;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public abstract class BaseScoreSheetActivity extends RowDescriptionsActivity {
    private static final String TAG = BaseScoreSheetActivity.class.getCanonicalName();

    /**
     * One static ShareHelper is shared by every instance of every subclass.
     */
    private static ShareHelper SHARE_HELPER = new ShareHelper();

    /**
     * Players of this sheet, read in onCreate and replaceable through setPlayers; vorher and
     * naechstes use the first one's id outside history mode.
     */
    protected ArrayList<Player> players;
    /**
     * Number of result columns on the sheet; defaults to the player count when the intent carries
     * none.
     */
    private int numberOfColumns;
    private String startingTimeString;
    protected PlayerResultsDataHolder dataHolder;
    /**
     * Ids of results shown read-only; null when the intent had no such list, which restartGame
     * handles by starting from an empty list.
     */
    private ArrayList<Integer> uneditableResultsIds;
    private PlayerResultViewModelMapper playerResultViewModelMapper = new PlayerResultViewModelMapperImpl();
    private ScoreSheetService<PlayerResultsViewModel> scoreSheetService;
    /**
     * Set from outside through setOnlyOnePlayer; switches leaving, restarting and finishing edit
     * mode to their single-player paths.
     */
    private boolean isOnlyOnePlayer;
    /**
     * When true, the back action runs at once and previous/next page through all matches rather
     * than one player's.
     */
    private boolean allMatchesHistoryMode;

    private ArrayList<Parcelable> preMatchBonusInformation;
    private String scoresheetTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "start scoreSheetActivity");
        Intent calledIntent = getIntent();
        // The players extra is required: without it players is null and the next line's
        // players.size() throws.
        players = calledIntent.getParcelableArrayListExtra(AppConstants.EXTRA_PLAYERS);
        numberOfColumns = calledIntent.getIntExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, players.size());
        uneditableResultsIds = calledIntent.getIntegerArrayListExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST);
        startingTimeString = calledIntent.getStringExtra(AppConstants.EXTRA_STARTING_TIME);
        preMatchBonusInformation = calledIntent.getParcelableArrayListExtra(AppConstants.EXTRA_PREMATCH_BONUS_INFORMATION);
        scoresheetTitle = calledIntent.getStringExtra(AppConstants.EXTRA_SCORESHEET_TITLE);
        allMatchesHistoryMode = calledIntent.getBooleanExtra(AppConstants.EXTRA_ALL_MATCHES_HISTORY_MODE, false);
        Log.d(TAG, String.format("Intents called for scoresheet: players: %s\n" +
                        "numberOfColumns: %d\n" +
                        "uneditableResultsIds: %s\n" +
                        "startingTime: %s\n" +
                        "allMatchesHistoryMode: %s",
                players, numberOfColumns, uneditableResultsIds, startingTimeString, allMatchesHistoryMode));

        // The hint dialog task runs in the background; the soft keyboard is kept hidden when the
        // sheet opens.
        new ShowHintDialogueTask().execute(BaseScoreSheetActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initializeScoreSheet(scoresheetTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_content) {
            SHARE_HELPER.shareScreen(this, Collections.singletonList(findViewById(R.id.button_container)),
                    Arrays.asList(new View[]{findViewById(R.id.scoresheet_title), findViewById(R.id.spieler_namen_row),
                            findViewById(R.id.top_divider_row), findViewById(R.id.scroll_view_content)}));
        }
        // Every item, including share, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    public PlayerResultsDataHolder getDataHolder() {
        return dataHolder;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setScoreSheetService(ScoreSheetService scoreSheetService) {
        this.scoreSheetService = scoreSheetService;
    }

    public void initializeScoreSheet(String title) {
        // The holder comes from the activity's ViewModelProvider, so it can outlive a recreated
        // activity; if it already holds view models the sheet is rebuilt from them, otherwise
        // InitDataHolder is given the intent data to fill it first.
        dataHolder = ViewModelProviders.of(this).get(PlayerResultsDataHolder.class);
        if (dataHolder.getPlayerResultsViewModelList() != null && !dataHolder.getPlayerResultsViewModelList().isEmpty()) {
            new InitScoreSheetTask(dataHolder, title).execute(this);
        } else {
            new InitDataHolder(dataHolder, uneditableResultsIds,
                    numberOfColumns, players, playerResultViewModelMapper, title).execute(
                    this);

        }
    }

    /**
     * Subclasses build the service for their game from the given builder.
     */
    public abstract ScoreSheetService<PlayerResultsViewModel> initializeScoreSheetService(ScoreSheetBuilder<PlayerResultsViewModel> scoreSheetBuilder);

    @Override
    public void onBackPressed() {
        // Passes the default back behaviour as the action, so it only runs when
        // handleLeavingButton allows leaving.
        handleLeavingButton(BaseScoreSheetActivity.super::onBackPressed);
    }

    private void handleLeavingButton(Runnable action) {
        // && binds tighter than ||: leave at once in history mode, or for a single player whose
        // columns are all uneditable, e.g. 3 columns with 3 uneditable, since no new result can be
        // lost.
        if (allMatchesHistoryMode || isOnlyOnePlayer && dataHolder.getNumberOfUneditableColumns() == numberOfColumns) {
            action.run();
            return;
        }
        // A single player with an editable column is offered the return to player selection
        // instead of the normal back action.
        if (isOnlyOnePlayer) {
            playerSelection(null);
            return;
        }
        String message = getString(R.string.wirklich_zurueckkehren);
        // A visible evaluation button marks edit mode, so the alles_wird_geloescht_message text is
        // appended to the question.
        if (this.findViewById(R.id.auswertung_button).getVisibility() != View.GONE) {
            message = message + " " + getString(R.string.alles_wird_geloescht_message);
        }
        // Non-cancelable: only the yes button runs the action; no just closes the dialog.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.nein_button), null)
                .setPositiveButton(getString(R.string.ja_button), (dialogInterface, i) -> action.run())
                .show();
    }

    public void auswertung(View view) {
        // Moves focus from the focused input to the tapped view before sums are calculated; with
        // no focused view nothing changes.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            view.requestFocus();
        }
        // calculateSum returns true when a tie breaker was used; then the holder's tie breaker
        // message is shown under a centred custom title.
        boolean usedTieBreaker = scoreSheetService.calculateSum();
        if (usedTieBreaker) {
            TextView customTitle = new TextView(this);
            customTitle.setTextAppearance(R.style.SubTitleTextView);
            customTitle.setText(R.string.tie_breaker_verwendet_title);
            customTitle.setGravity(Gravity.CENTER);
            new AlertDialog.Builder(this)
                    .setCustomTitle(customTitle)
                    .setMessage(dataHolder.getTieBreakerMessage()).setCancelable(true)
                    .setPositiveButton(getString(R.string.okay_button), null)
                    .show();
        }
        // The dialog does not block, so storing the results starts right away whether or not a tie
        // breaker dialog was shown.
        new InsertOrUpdateTask(playerResultViewModelMapper, numberOfColumns, players, startingTimeString).execute(this);
    }

    /**
     * The view is not read, so handleLeavingButton can call this with null. Yes opens
     * MainActivity; this activity is not finished here.
     */
    public void playerSelection(View view) {
        String message = getString(R.string.zur_spielerauswahl_zurueck_message);
        if (this.findViewById(R.id.auswertung_button).getVisibility() != View.GONE) {
            message = message + " " + getString(R.string.alles_wird_geloescht_message);
        }
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.nein_button), null)
                .setPositiveButton(getString(R.string.ja_button), (dialogInterface, i) -> {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                })
                .show();
    }

    public void restartGame(View view) {
        new AlertDialog.Builder(BaseScoreSheetActivity.this).setMessage(R.string.nochmal_spielen_message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.nein_button), null)
                .setPositiveButton(getString(R.string.ja_button), (dialogInterface, i) -> {
                    // A single player's sheet is a sliding window over recent games. The current
                    // last column becomes uneditable. Below 5 results a column is added; otherwise
                    // the column count stays the same and the first uneditable id is dropped.
                    // Example: 3 results and 3 columns give 4 columns. With 5 results the count
                    // stays at 5. The next window is built on copies, so this sheet keeps its own
                    // and can be restarted again.
                    ArrayList<Integer> nextUneditableResultsIds = uneditableResultsIds == null ? new ArrayList<>() : new ArrayList<>(uneditableResultsIds);
                    int nextNumberOfColumns = numberOfColumns;
                    if (players.size() == 1) {
                        // Index numberOfColumns - 1 is the last column, so the holder's list must
                        // have at least numberOfColumns entries.
                        nextUneditableResultsIds.add(dataHolder.getPlayerResultsViewModelList().get(numberOfColumns - 1)
                                .getPlayerResultsId());
                        if (dataHolder.getPlayerResultsViewModelList().size() < 5) {
                            nextNumberOfColumns++;
                        } else {
                            // remove gets an Integer object, so this is remove(Object): it drops
                            // the first entry equal to that id, not the entry at an index.
                            nextUneditableResultsIds.remove(nextUneditableResultsIds.get(0));
                        }
                    }

                    Intent nextGameIntent;
                    // Multi-player games, and single-player games when the boolean resource allows
                    // it, go through the pre-match screen; only a single player also gets the
                    // window extras.
                    if (!isOnlyOnePlayer || getResources().getBoolean(R.bool.show_prematchactivity_for_1player)) {
                        nextGameIntent = new Intent(this, PreMatchActivityImpl.class);
                        nextGameIntent.putExtra(AppConstants.EXTRA_PLAYERS, players);
                        nextGameIntent.putExtra(AppConstants.EXTRA_PREMATCH_BONUS_INFORMATION, preMatchBonusInformation);
                        if (isOnlyOnePlayer) {
                            putSinglePlayerExtras(nextGameIntent, nextNumberOfColumns, nextUneditableResultsIds);
                        }
                        Log.i(TAG, String.format("Start another game with multiple players: %s", players));
                    } else {
                        // Otherwise the same concrete activity class is started directly with the
                        // next window.
                        nextGameIntent = new Intent(this, this.getClass());
                        nextGameIntent.putExtra(AppConstants.EXTRA_PLAYERS, players);
                        putSinglePlayerExtras(nextGameIntent, nextNumberOfColumns, nextUneditableResultsIds);
                    }
                    startActivity(nextGameIntent);
                }).show();
    }

    private void putSinglePlayerExtras(Intent nextGameIntent, int nextNumberOfColumns, ArrayList<Integer> nextUneditableResultsIds) {
        nextGameIntent.putExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, nextNumberOfColumns);
        nextGameIntent.putExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST, nextUneditableResultsIds);
        // The next game's start time; this sheet keeps its own. The time is cut to whole minutes
        // before formatting.
        nextGameIntent.putExtra(AppConstants.EXTRA_STARTING_TIME, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).format(AppConstants.DATE_TIME_FORMAT));
    }

    public void vorher(View view) {
        // Both switch buttons stay disabled until setSwitchButtonEnabled(true) is called, so
        // repeated taps start no second task.
        setSwitchButtonEnabled(false);
        // History mode shifts through all matches with a supplier for the previous match id;
        // otherwise only the first player's matches are paged.
        if (allMatchesHistoryMode) {
            new ShiftMatchTask(
                    new MatchUtils.PreviousMatchIdSupplier(dataHolder, BaseScoreSheetActivity.this), dataHolder, playerResultViewModelMapper, uneditableResultsIds, players)
                    .execute(this);
        } else {
            new PreviousSinglePlayerMatchTask(dataHolder, players.get(0).getPlayerId(), playerResultViewModelMapper)
                    .execute(this);
        }
    }

    public void naechstes(View view) {
        setSwitchButtonEnabled(false);
        // Mirrors vorher with the next-match supplier and task.
        if (allMatchesHistoryMode) {
            new ShiftMatchTask(
                    new MatchUtils.NextMatchIdSupplier(dataHolder, BaseScoreSheetActivity.this), dataHolder, playerResultViewModelMapper, uneditableResultsIds, players)
                    .execute(this);
        } else {
            new NextSinglePlayerMatchTask(dataHolder, players.get(0).getPlayerId(), playerResultViewModelMapper)
                    .execute(this);
        }
    }

    public void startEditMode() {
        // With every column uneditable there is nothing to edit, so the view stays unchanged.
        if (dataHolder.getPlayerResultsViewModelList().size() == dataHolder.getNumberOfUneditableColumns()) {
            return;
        }
        findViewById(R.id.platzierungsRow).setVisibility(View.GONE);
        findViewById(R.id.restartButton).setVisibility(View.GONE);
        findViewById(R.id.auswertung_button).setVisibility(View.VISIBLE);
        // Sum cells from the first editable column on turn red; e.g. 2 uneditable columns of 4
        // colour children 3 and 4 of the sum row.
        turnRowRed(dataHolder.getNumberOfUneditableColumns() + 1, findViewById(R.id.summe_row));
    }

    public void finishEditing() {
        Log.v(TAG, "Edit mode finished");
        findViewById(R.id.restartButton).setVisibility(View.VISIBLE);
        findViewById(R.id.auswertung_button).setVisibility(View.GONE);
        turnRowBlack(findViewById(R.id.summe_row));
        // Placements are shown for several players only once the second view model's placement
        // differs from its initial value; this needs at least two entries in the list.
        if (!isOnlyOnePlayer && !Objects.equals(dataHolder.getPlayerResultsViewModelList().get(1).getPlatzierung().getValue(), BasePlayerResultsViewModel.INITIAL_PLATZIERUNGS_VALUE)) {
            findViewById(R.id.platzierungsRow).setVisibility(View.VISIBLE);
        }
    }

    public void turnRowBlack(ViewGroup summeRow) {
        // Starting at 1 resets every sum cell to the theme text colour.
        changeRowColor(1, summeRow, ContextCompat.getColor(this, R.color.textColor));
    }

    public void turnRowRed(int number, ViewGroup summeRow) {
        changeRowColor(number, summeRow, Color.RED);
    }

    /**
     * Colours children number through list size inclusive; child 0 is never touched. A null row is
     * ignored and a start outside 1..size throws; e.g. number 2 with 3 results colours children 2
     * and 3.
     */
    private void changeRowColor(int number, ViewGroup summeRow, int color) {
        if (summeRow == null) {
            return;
        }
        if (number < 1 || number > dataHolder.getPlayerResultsViewModelList().size()) {
            throw new IllegalArgumentException(String.format("The start row number needs to be a value between 1 and %d. You chose %d", dataHolder.getPlayerResultsViewModelList().size(), number));
        }
        for (int index = number; index <= dataHolder.getPlayerResultsViewModelList().size(); index++) {
            TextView currentSum = (TextView) summeRow.getChildAt(index);
            currentSum.setTextColor(color);
        }
    }

    public void setOnlyOnePlayer(boolean onlyOnePlayer) {
        isOnlyOnePlayer = onlyOnePlayer;
    }

    public boolean isOnlyOnePlayer() {
        return isOnlyOnePlayer;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public boolean isAllMatchesHistoryMode() {
        return allMatchesHistoryMode;
    }

    public void setSwitchButtonEnabled(boolean enabled) {
        // Both match switch buttons are always toggled together.
        findViewById(R.id.vorherButton).setEnabled(enabled);
        findViewById(R.id.naechstesButton).setEnabled(enabled);
    }
}
