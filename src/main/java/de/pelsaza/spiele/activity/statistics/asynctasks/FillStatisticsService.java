/*
 * Defines the flavor-specific steps a statistics task delegates: filtering results before
 * evaluation, building per-player category models keyed by row id, adjusting the screen
 * afterwards, and naming the tie-breaker row id for percentages.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.List;
import java.util.Map;

public interface FillStatisticsService {
    Map<Integer, KategorieStatisticsModel> fillStatisticModels(Map<Player, Map<Integer, KategorieStatisticsModel>> result,
                                                               Player player, List<PlayerResults> results);

    List<PlayerResults> preFilterPlayerResults(BaseActivity context, List<PlayerResults> allPlayerResults);

    void flavorSpecificPostExecutionActions(Map<Player, Map<Integer, KategorieStatisticsModel>> result,
                                            BaseActivity context);

    int getTieBreakerId();
}
