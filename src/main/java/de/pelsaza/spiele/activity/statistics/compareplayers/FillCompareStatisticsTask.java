/*
 * Fills the comparison table for ComparePlayerStatsActivity on top of AbstractFillStatisticsTask,
 * using the inherited playerCategoryModel and round. onPostExecute sets the layout and shows the
 * current mode as the title. It wires the average, min and max buttons to store their mode in
 * StatisticsModeViewModel and call activity.init, which runs a new task. It then hands over to the
 * base class. fillStatisticsViewModel builds one StatisticsViewModel per player, formatting each
 * category value according to the stored mode.
 */
package de.pelsaza.spiele.activity.statistics.compareplayers;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.asynctasks.AbstractFillStatisticsTask;
import de.pelsaza.spiele.activity.statistics.asynctasks.KategorieStatisticsModel;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayerStatsActivity.StatisticsModeViewModel;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.viewmodels.StatisticsViewModel;

import java.util.ArrayList;
import java.util.List;

import static de.pelsaza.spiele.activity.statistics.compareplayers.StatisticsMode.AVERRAGE;
import static de.pelsaza.spiele.activity.statistics.compareplayers.StatisticsMode.MAX;
import static de.pelsaza.spiele.activity.statistics.compareplayers.StatisticsMode.MIN;

public class FillCompareStatisticsTask extends AbstractFillStatisticsTask<ComparePlayerStatsActivity> {

    protected FillCompareStatisticsTask(List<Player> playersToCompare) {
        super(playersToCompare);
    }

    /**
     * Empty because all the work specific to this screen is done in the onPostExecute override
     * instead.
     */
    @Override
    protected void typeSpecificPostExecuteActions(ComparePlayerStatsActivity activity) {
    }

    @Override
    protected void onPostExecute(ComparePlayerStatsActivity activity) {
        // The layout must be set before any findViewById below, or the title and buttons would not
        // exist yet.
        activity.setContentView(R.layout.activity_compare_statistik);

        // ViewModelProviders.of(activity) returns the same instance for this activity. The mode
        // read here, written by the buttons and read in getDisplayValue is therefore one shared
        // value.
        StatisticsModeViewModel statisticsModeModel = ViewModelProviders.of(activity).get(StatisticsModeViewModel.class);
        ((TextView) activity.findViewById(R.id.compare_player_stats_title)).setText(statisticsModeModel.getStatisticsMode().getDisplayNameId());

        activity.findViewById(R.id.average_button).setOnClickListener(view -> {
            statisticsModeModel.setStatisticsMode(AVERRAGE);
            // The new mode is applied by running a whole new task through init, not by editing the
            // current views.
            activity.init();
        });
        activity.findViewById(R.id.min_button).setOnClickListener(view -> {
            statisticsModeModel.setStatisticsMode(MIN);
            activity.init();
        });
        activity.findViewById(R.id.max_button).setOnClickListener(view -> {
            statisticsModeModel.setStatisticsMode(MAX);
            activity.init();
        });

        // The base class runs last, after the layout and buttons are in place.
        super.onPostExecute(activity);
    }

    @Override
    protected List<StatisticsViewModel> fillStatisticsViewModel(ComparePlayerStatsActivity activity) {
        List<StatisticsViewModel> result = new ArrayList<>();

        // Players are processed in the activity's list order, so the result keeps the order of the
        // intent extra.
        for (Player player: activity.getPlayers()) {
            StatisticsViewModel statisticsViewModel = new StatisticsViewModel();
            statisticsViewModel.setPlayerName(player.getPlayerName());
            for (KategorieStatisticsModel kategorieStatisticsModel: playerCategoryModel.get(player).values()) {
                // Each category model supplies a getter that picks its matching field on the view
                // model, and the formatted string is stored there.
                kategorieStatisticsModel.getViewModelGetter().apply(statisticsViewModel).setValue(getDisplayValue(kategorieStatisticsModel, activity));
            }
            result.add(statisticsViewModel);
        }

        return result;
    }

    /**
     * Average is passed through round, while min and max use String.valueOf, so a max of 25
     * becomes "25". The trailing null is returned only when no case matches.
     */
    protected String getDisplayValue(KategorieStatisticsModel kategorieStatisticsModel, ComparePlayerStatsActivity activity) {
        StatisticsModeViewModel statisticsModeModel = ViewModelProviders.of(activity).get(StatisticsModeViewModel.class);
        switch (statisticsModeModel.getStatisticsMode()) {
            case AVERRAGE:
                return round(kategorieStatisticsModel.getAverage());
            case MAX:
                return String.valueOf(kategorieStatisticsModel.getMaxValue());
            case MIN:
                return String.valueOf(kategorieStatisticsModel.getMinValue());
        }

        return null;
    }
}
