/*
 * Gives the scoring position task a participant filter that follows the stored Moorbauern
 * statistics option. The option is read once, when the predicate is built. Each test then loads
 * that participant's player results by id from the database and applies the option's predicate, so
 * every tested participant costs one query.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.app.Activity;

import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.function.Predicate;

public class InitScoringPositionActivity extends AbstractInitScoringPositionActivityTask {
    @Override
    protected Predicate<Participant> matchResultsPrefilter(Activity context) {
        MoorbauernStatisticsOption moorbauernStatisticsOption = DatabaseHolder.getAppDatabase(context).additionalSettings().fetchAdditionalSettings().getMoorbauernStatisticsOption();

        return participant -> {
            PlayerResults playerResults = DatabaseHolder.getAppDatabase(context).playerResultsDaoAccess().fetchPlayerResultsByPlayerResultsId(participant.getPlayerResultsId());
            return moorbauernStatisticsOption.getShouldPlayerResultsBeEvaluated().test(playerResults);
        };
    }
}
