/*
 * Turns the per-player category models into rows of StatisticsViewModel values for the statistics
 * screen and counts the matches that involve the evaluated results. doInBackground runs the
 * inherited loading and then counts the matches that share at least one result with playerResults.
 * fillStatisticsViewModel produces an average row, an optional percentage row, a maximum row and a
 * minimum row for each player. typeSpecificPostExecuteActions attaches info handlers to the title
 * cells and writes the match count. The boolean resource usePercentageStatistics sets three or
 * four rows, and getRowTitle and getDisplayValue must map row numbers the same way.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsActivity;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.view.SelectablePlayerButton;
import de.pelsaza.spiele.viewmodels.StatisticsViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FillStatisticsTask extends AbstractFillStatisticsTask<StatisticsActivity> {

    /**
     * Written in doInBackground and read in typeSpecificPostExecuteActions, so it stays 0 until
     * the background step has finished.
     */
    long numberOfMatches = 0L;

    public FillStatisticsTask(List<Player> players) {
        super(players);
    }

    @Override
    protected StatisticsActivity doInBackground(StatisticsActivity... statisticsActivities) {
        StatisticsActivity statisticsActivity = super.doInBackground(statisticsActivities);

        // A match counts once if any of its converted player results equals any entry of
        // playerResults. So a match with two evaluated players adds 1, not 2.
        numberOfMatches = DatabaseHolder.getAppDatabase(statisticsActivity).matchDaoAccess().fetchAllMatches().stream()
                .map(match -> MatchUtils.convertToMatchViewModel(match, statisticsActivity))
                .filter(matchViewModel -> !Collections.disjoint(matchViewModel.getPlayerResultsList(), playerResults))
                .count();

        return statisticsActivity;
    }

    @Override
    protected List<StatisticsViewModel> fillStatisticsViewModel(StatisticsActivity context) {
        boolean usePercentageStatistics = context.getResources().getBoolean(R.bool.usePercentageStatistics);
        List<StatisticsViewModel> statisticsViewModelList = new ArrayList<>();

        // With percentages the rows are 0 average, 1 percentage, 2 maximum and 3 minimum; without
        // them they are 0 average, 1 maximum and 2 minimum.
        int statisticRows = usePercentageStatistics ? 4 : 3;

        // Rows form the outer loop and players the inner one, so the list is row-major. With
        // players A and B and three rows it holds average A, average B, maximum A, maximum B,
        // minimum A, minimum B.
        for (int i = 0; i < statisticRows; i++) {
            for (Map<Integer, KategorieStatisticsModel> kategorieStatisticsModels : playerCategoryModel.values()) {
                // Every player's map must hold a summe_row entry, because its average is the total
                // that each category's percentage is measured against.
                KategorieStatisticsModel sumKategorieStatisticsModel = kategorieStatisticsModels.get(R.id.summe_row);
                double totalSum = sumKategorieStatisticsModel.getAverage();
                StatisticsViewModel statisticsViewModel = new StatisticsViewModel();
                statisticsViewModel.setPlayerName(getRowTitle(context, i));

                for (Map.Entry<Integer, KategorieStatisticsModel> integerKategorieModelEntry : kategorieStatisticsModels.entrySet()) {
                    // Set on each pass before getDisplayValue, since getPercentage divides by it.
                    // For example, a category average of 12 against a sum average of 48 shows 25%,
                    // and the sum row itself shows 100%.
                    integerKategorieModelEntry.getValue().setTotalSum(totalSum);

                    // The model's own getter picks which LiveData of the view model receives the
                    // value, so the iteration order of the category map does not matter.
                    integerKategorieModelEntry.getValue().getViewModelGetter().apply(statisticsViewModel)
                            .setValue(getDisplayValue(integerKategorieModelEntry.getValue(), context, i, integerKategorieModelEntry.getKey() == fillStatisticsService.getTieBreakerId()));
                }

                statisticsViewModelList.add(statisticsViewModel);
            }
        }

        return statisticsViewModelList;
    }

    /**
     * Returns null for a row number outside the range that usePercentageStatistics allows, such as
     * row 3 without percentages.
     */
    private String getRowTitle(StatisticsActivity context, int row) {
        boolean usePercentageStatistics = context.getResources().getBoolean(R.bool.usePercentageStatistics);
        String displayValue = null;
        if (row == 0) {
            displayValue = context.getString(R.string.durchschnittspunktzahl);
        } else if (row == 1 && usePercentageStatistics) {
            displayValue = context.getString(R.string.punkte_in_prozent);
        } else if (row == 1 || (row == 2 && usePercentageStatistics)) {
            displayValue = context.getString(R.string.maximum);
        } else if (row == 2 || (row == 3 && usePercentageStatistics)) {
            displayValue = context.getString(R.string.minimum);
        }
        return displayValue;
    }

    /**
     * Uses the same row mapping as getRowTitle. On the percentage row, the model returns 0.0 when
     * the category's row id equals the service's tie-breaker id.
     */
    protected String getDisplayValue(KategorieStatisticsModel kategorieStatisticsModel,
                                     StatisticsActivity context, int row,
                                     boolean isTieBreaker) {
        boolean usePercentageStatistics = context.getResources().getBoolean(R.bool.usePercentageStatistics);
        String displayValue = null;
        if (row == 0) {
            displayValue = round(kategorieStatisticsModel.getAverage());
        } else if (row == 1 && usePercentageStatistics) {
            displayValue = round(kategorieStatisticsModel.getPercentage(isTieBreaker)) + "%";
        } else if (row == 1 || (row == 2 && usePercentageStatistics)) {
            displayValue = String.valueOf(kategorieStatisticsModel.getMaxValue());
        } else if (row == 2 || (row == 3 && usePercentageStatistics)) {
            displayValue = String.valueOf(kategorieStatisticsModel.getMinValue());
        }
        return displayValue;
    }

    @Override
    protected void typeSpecificPostExecuteActions(StatisticsActivity context) {
        ViewGroup viewGroup = context.findViewById(R.id.spieler_namen_row);
        // Starts at child 1, skipping the first cell. It finds title cells by comparing their text
        // with the localized row titles, so handlers attach only to cells whose text equals one of
        // these strings.
        for (int i = 1; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                if (context.getString(R.string.durchschnittspunktzahl).equals(((TextView) view).getText().toString())) {
                    view.setOnClickListener(context::averagePointsInfo);
                } else if (context.getString(R.string.punkte_in_prozent).equals(((TextView) view).getText().toString())) {
                    view.setOnClickListener(context::percentagePointsInfo);
                } else if (context.getString(R.string.maximum).equals(((TextView) view).getText().toString())) {
                    view.setOnClickListener(context::maxPointsInfo);
                } else if (context.getString(R.string.minimum).equals(((TextView) view).getText().toString())) {
                    view.setOnClickListener(context::minPointsInfo);
                }
            }
        }

        //show the number of matches, for all players or for the displayed player
        ((TextView) context.findViewById(R.id.anzahl_spiele_title)).setText(SelectablePlayerButton.ALL_PLAYERS_ID == displayedPlayers.get(0).getPlayerId() ?
                String.format(context.getApplicationContext().getString(R.string.anzahl_alle_spiele_title), numberOfMatches) :
                String.format(context.getApplicationContext().getString(R.string.anzahl_spiele_pro_spieler_title), displayedPlayers.get(0).getPlayerName(), numberOfMatches));
    }
}
