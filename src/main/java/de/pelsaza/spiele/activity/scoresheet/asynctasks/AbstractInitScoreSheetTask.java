/*
 * Loads the data the score sheet needs on a background thread, then builds and arranges the screen
 * on the UI thread. doInBackground looks up a name for each column. When every column is
 * read-only, it either finds the ids of the neighbouring matches or loads the first column's
 * player's full result history, and then it calls the subclass hook. onPostExecute sets the
 * layout, builds the service through the activity, and then shows history controls or starts or
 * ends editing. Fields written in the background step hold the state that the UI step reads.
 */
package de.pelsaza.spiele.activity.scoresheet.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService;
import de.pelsaza.spiele.activity.scoresheet.service.factory.ScoreSheetBuilder;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The task keeps the activity and its lookups between the two phases, and that is why the lint
 * warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public abstract class AbstractInitScoreSheetTask extends AsyncTask<BaseScoreSheetActivity, Object, BaseScoreSheetActivity> {
    /**
     * Marks that no neighbouring match exists.
     */
    public static final int NO_NEXT_RESULTS = -1;
    /**
     * Supplies the column list and the read-only count to both phases.
     */
    private final PlayerResultsDataHolder dataHolder;
    private final String scoresheetTitle;
    /**
     * Filled with one name per column, in the same order as the view model list, and read only for
     * the single-player title.
     */
    private List<String> playerNames;
    /**
     * Loaded only in history mode when not browsing all matches; the next and previous checks read
     * its first and last entries.
     */
    private List<PlayerResults> singlePlayerHistoryResults;
    /**
     * Both ids stay at NO_NEXT_RESULTS unless the all-matches branch sets them; a neighbour button
     * is shown only when its id differs from this value.
     */
    private int previousMatchId = NO_NEXT_RESULTS;
    private int nextMatchId = NO_NEXT_RESULTS;

    public AbstractInitScoreSheetTask(PlayerResultsDataHolder dataHolder, String scoresheetTitle) {
        this.dataHolder = dataHolder;
        this.scoresheetTitle = scoresheetTitle;
    }

    @Override
    protected BaseScoreSheetActivity doInBackground(BaseScoreSheetActivity... baseScoreSheetActivities) {
        BaseScoreSheetActivity activity = baseScoreSheetActivities[0];

        // One database lookup per column, by that column's player id.
        playerNames = dataHolder.getPlayerResultsViewModelList().stream()
                .map(viewModel -> DatabaseHolder.getAppDatabase(activity).playerDaoAccess().fetchOnePlayerNamebyPlayerId(viewModel.getPlayerId()))
                .collect(Collectors.toList());

        // When every column is read-only, the sheet shows a stored history, so neighbour data is
        // loaded. In any other case it is not.
        if (dataHolder.getPlayerResultsViewModelList().size() == dataHolder.getNumberOfUneditableColumns()) {
            if (activity.isAllMatchesHistoryMode()) {
                previousMatchId = new MatchUtils.PreviousMatchIdSupplier(dataHolder, activity).get();
                nextMatchId = new MatchUtils.NextMatchIdSupplier(dataHolder, activity).get();
            } else {
                singlePlayerHistoryResults = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess().fetchPlayerResultsByPlayerId(dataHolder.getPlayerResultsViewModelList().get(0).getPlayerId());
            }
        }

        // The subclass hook runs on the background thread after the base queries and before the UI
        // step.
        this.doAddtionalBackgroundActivities(activity);


        return activity;
    }

    @Override
    protected void onPostExecute(BaseScoreSheetActivity activity) {
        // Setting the content view first makes every later findViewById, including those inside
        // initializeScoreSheetService, find the views of this layout.
        activity.setContentView(R.layout.activity_scoresheet);
        LinearLayout buttonLayout = activity.findViewById(R.id.button_container);
        // Inflating without attaching and then calling addView places the button layout in the
        // container exactly once.
        LinearLayout buttons = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.scoresheet_button_layout, buttonLayout, false);
        buttonLayout.addView(buttons);
        TextView title = activity.findViewById(R.id.scoresheet_title);
        if (scoresheetTitle != null) {
            title.setText(scoresheetTitle);
            title.setVisibility(View.VISIBLE);
        }

        // Stays true unless two adjacent columns have different player ids. With ids [3, 3, 5],
        // index 2 compares 5 with 3 and ends the loop with false. A list of zero or one column
        // stays true.
        boolean onlyOnePlayer = true;
        for (int i = 1; i < dataHolder.getPlayerResultsViewModelList().size(); i++) {
            if (dataHolder.getPlayerResultsViewModelList().get(i).getPlayerId() != dataHolder.getPlayerResultsViewModelList().get(i - 1).getPlayerId()) {
                onlyOnePlayer = false;
                break;
            }
        }
        activity.setOnlyOnePlayer(onlyOnePlayer);

        // The builder starts out with the name, sum and placement rows; the activity adds its own
        // rows and builds the service.
        ScoreSheetService<PlayerResultsViewModel> scoreSheetService = activity.initializeScoreSheetService(ScoreSheetBuilder.builder(activity,
                dataHolder.getPlayerResultsViewModelList(),
                dataHolder.getNumberOfUneditableColumns(),
                new TableRowModel<>(activity.findViewById(R.id.spieler_namen_row), BasePlayerResultsViewModel::getPlayerName),
                new SummeRow<>(activity.findViewById(R.id.summe_row)),
                new PlatzierungRow<>(activity.findViewById(R.id.platzierungsRow))));
        activity.setScoreSheetService(scoreSheetService);

        // Read-only sheet: the sum row is turned black, the evaluation and restart buttons are
        // hidden and placements are shown.
        if (dataHolder.getPlayerResultsViewModelList().size() == dataHolder.getNumberOfUneditableColumns()) {
            activity.turnRowBlack(activity.findViewById(R.id.summe_row));
            activity.findViewById(R.id.auswertung_button).setVisibility(View.GONE);
            activity.findViewById(R.id.restartButton).setVisibility(View.GONE);
            activity.findViewById(R.id.platzierungsRow).setVisibility(View.VISIBLE);
            if (dataHolder.getNumberOfUneditableColumns() == dataHolder.getPlayerResultsViewModelList().size()) {
                activity.findViewById(R.id.spielerauswahl).setVisibility(View.GONE);
                if (activity.isAllMatchesHistoryMode()) {
                    if (nextMatchId != NO_NEXT_RESULTS) {
                        activity.findViewById(R.id.naechstesButton).setVisibility(View.VISIBLE);
                    }
                    if (previousMatchId != NO_NEXT_RESULTS) {
                        activity.findViewById(R.id.vorherButton).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The next button appears when the last shown column is not the last entry of
                    // the player's history. With history ids [10, 11, 12] and one shown column
                    // with id 11, 12 differs from 11, so next is shown; 10 also differs from 11,
                    // so previous is shown too.
                    if (singlePlayerHistoryResults.get(singlePlayerHistoryResults.size() - 1).getPlayerResultsId() != dataHolder
                            .getPlayerResultsViewModelList().get(dataHolder.getNumberOfUneditableColumns() - 1).getPlayerResultsId()) {
                        activity.findViewById(R.id.naechstesButton).setVisibility(View.VISIBLE);
                    }
                    if (singlePlayerHistoryResults.get(0).getPlayerResultsId() != dataHolder.getPlayerResultsViewModelList().get(0).getPlayerResultsId()) {
                        activity.findViewById(R.id.vorherButton).setVisibility(View.VISIBLE);
                    }
                }
            }
            // The title template is filled with the name of the first column.
            if (activity.isOnlyOnePlayer()) {
                //noinspection StringFormatInvalid
                activity.setTitle(String.format(activity.getResources().getString(R.string.spiele_verlauf_single_player_activity_title_template), playerNames.get(0)));
            } else {
                activity.setTitle(R.string.spiele_verlauf_activity_title);
            }
        } else {
            // Sheets with unsaved results open in edit mode; otherwise editing is finished right
            // away.
            if (dataHolder.areResultsNotStored()) {
                activity.startEditMode();
            } else {
                activity.finishEditing();
            }
        }
    }

    /**
     * Hook for subclass work that needs the database. It runs in doInBackground before the sheet
     * is built.
     */
    protected abstract void doAddtionalBackgroundActivities(BaseScoreSheetActivity activity);

}
