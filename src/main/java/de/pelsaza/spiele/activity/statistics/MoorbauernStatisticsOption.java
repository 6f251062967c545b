/*
 * Lists the ways statistics can be restricted by use of the Moorbauern expansion. Each option
 * carries the key it is stored under, the string resource shown for it, and a predicate over
 * PlayerResults that decides whether a result counts. The order of the constants is the order of
 * the radio buttons built on the statistics start screen.
 */
package de.pelsaza.spiele.activity.statistics;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.function.Predicate;

public enum MoorbauernStatisticsOption {

    ALL("ALL", R.string.statistics_all_games, playerResults -> true),
    WITH_MOORBAUERN_EXPANSION("WITH_MOORBAUERN_EXPANSION", R.string.statistics_with_moorbauern, PlayerResults::isMoorbauernExpansionUsed),
    WITHOUT_MOORBAUERN_EXPANSION("WITHOUT_MOORBAUERN_EXPANSION", R.string.statistics_without_moorbauern, playerResults -> !playerResults.isMoorbauernExpansionUsed());

    private final String databaseKey;
    private final int displayStringId;
    private final Predicate<PlayerResults> shouldPlayerResultsBeEvaluated;

    MoorbauernStatisticsOption(String databaseKey, int displayStringId, Predicate<PlayerResults> shouldPlayerResultsBeEvaluated) {
        this.databaseKey = databaseKey;
        this.displayStringId = displayStringId;
        this.shouldPlayerResultsBeEvaluated = shouldPlayerResultsBeEvaluated;
    }

    public String getDatabaseKey() {
        return databaseKey;
    }

    public int getDisplayStringId() {
        return displayStringId;
    }

    public Predicate<PlayerResults> getShouldPlayerResultsBeEvaluated() {
        return shouldPlayerResultsBeEvaluated;
    }

    /**
     * Looks the option up by its stored key, e.g. "WITHOUT_MOORBAUERN_EXPANSION" gives that
     * constant, while an unknown key such as "NONE" or null matches nothing and falls back to ALL.
     */
    public static MoorbauernStatisticsOption getByDatabaseKey(String databaseKey) {
        for (MoorbauernStatisticsOption moorbauernStatisticsOption : MoorbauernStatisticsOption.values()) {
            if (moorbauernStatisticsOption.getDatabaseKey().equals(databaseKey)) {
                return moorbauernStatisticsOption;
            }
        }
        return ALL;
    }
}
