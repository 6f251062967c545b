/*
 * Supplies the match filter for single-player statistics: a match counts when the saved Moorbauern
 * option's predicate accepts the first entry of its player results list.
 */
package de.pelsaza.spiele.activity.statistics;

import android.app.Activity;

import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.function.Predicate;

public class StatisticsStartSinglePlayerActivity extends AbstractStatisticsStartSinglePlayerActivity {

    @Override
    protected Predicate<MatchViewModel> filterMatches(Activity activity) {
        // The setting is fetched from the database on each test, and a match with an empty results
        // list makes get(0) throw.
        return matchViewModel ->
                DatabaseHolder.getAppDatabase(activity)
                        .additionalSettings()
                        .fetchAdditionalSettings()
                        .getMoorbauernStatisticsOption()
                        .getShouldPlayerResultsBeEvaluated()
                        .test(matchViewModel.getPlayerResultsList().get(0));
    }
}
