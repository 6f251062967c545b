/*
 * Tests rules the statistics rest on, below the screens. Category models are built directly from
 * bonus-card values to check average, extremes and percentage, including unparsable, negative and
 * empty input. Players, matches, results and participants are written straight into the database
 * to check expansion option lookup and scoring-position percentages.
 */
package de.pelsaza.spiele.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;
import de.pelsaza.spiele.activity.statistics.asynctasks.KategorieStatisticsModel;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;

/** The rules the statistics screens rest on. */
public class StatisticsRulesTest extends AppTest {

    /**
     * One database for the application, written by the helpers and read by the started screen.
     */
    private final AppDatabase db = DatabaseHolder.getAppDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void categoryAverageCountsEveryResultMaxAndMinTakeUnparsableAsZero() {
        // Parsable values 3 + 5 + 2.5 = 10.5 are divided by all six results; empty, null and "x"
        // count as 0, so the minimum is 0.
        KategorieStatisticsModel model = model("3", "5", "", null, "2.5", "x");
        assertEquals(10.5 / 6, model.getAverage(), 1e-9);
        assertEquals(5, model.getMaxValue());
        assertEquals(0, model.getMinValue());
        // With a total of 3.5, the average 1.75 is 50%; with the flag set to true the result here
        // is 0.0.
        model.setTotalSum(3.5);
        assertEquals(50.0, model.getPercentage(false), 1e-9);
        assertEquals(0.0, model.getPercentage(true), 0);

        // Negative values stay negative: the maximum is -2, not clamped to 0.
        KategorieStatisticsModel negative = model("-2", "-4");
        assertEquals(-3.0, negative.getAverage(), 0);
        assertEquals(-2, negative.getMaxValue());
        assertEquals(-4, negative.getMinValue());

        // With no results every value is 0.
        KategorieStatisticsModel none = model();
        assertEquals(0.0, none.getAverage(), 0);
        assertEquals(0, none.getMaxValue());
        assertEquals(0, none.getMinValue());
    }

    @Test
    public void unknownOrMissingExpansionOptionMeansAllGames() {
        // An unknown key falls back to ALL.
        assertEquals(MoorbauernStatisticsOption.ALL, MoorbauernStatisticsOption.getByDatabaseKey("OCEANIA"));
        // A settings row written without an option reads back as all games.
        db.additionalSettings().insertSettings(new AdditionalSettings());
        assertEquals(MoorbauernStatisticsOption.ALL, db.additionalSettings().fetchAdditionalSettings().getMoorbauernStatisticsOption());
    }

    @Test
    public void scoringPositionsRoundPercentagesSkipSoloMatchesAndFollowTheOption() {
        // A settings row written without an option, which reads as all games.
        db.additionalSettings().insertSettings(new AdditionalSettings());
        player(1, "P");
        player(2, "Q");
        // P wins twice without the expansion, Q once with it; P's solo match has no place.
        match(1, false, 1, 2);
        match(2, false, 1, 2);
        match(3, true, 2, 1);
        match(4, false, 1);

        ScoringPositionActivity scoring = start(ScoringPositionActivity.class, new Intent());
        tap(scoring, R.string.in_percent_radiobutton);
        // The solo match is left out, so 3 matches count: P first in 2 of 3 gives 67%, second in 1
        // gives 33%.
        assertEquals(asList("Alle Spiele", "3 Spiele", " 1. 2.", "P 67% 33%", "Q 33% 67%"), Screens.tables(scoring).get(0));

        AdditionalSettings settings = db.additionalSettings().fetchAdditionalSettings();
        // Only expansion matches now count; tapping the other radio button redraws with the stored
        // option, leaving match 3 alone.
        settings.setMoorbauernStatisticsOption(MoorbauernStatisticsOption.WITH_MOORBAUERN_EXPANSION);
        db.additionalSettings().updateSettings(settings);
        tap(scoring, R.string.absolute_radiobutton);
        assertEquals(asList("Alle Spiele", "1 Spiele", " 1. 2.", "Q 1 0", "P 0 1"), Screens.tables(scoring).get(0));
    }

    /**
     * One result per value with only bonus cards set; the model reads them through the bonus-card
     * getter.
     */
    private static KategorieStatisticsModel model(String... values) {
        List<PlayerResults> list = new ArrayList<>();
        for (String value : values) {
            list.add(results(false, value));
        }
        return new KategorieStatisticsModel(list, PlayerResults::getBonusCards, null);
    }

    private static PlayerResults results(boolean expansion, String bonusCards) {
        PlayerResults results = new PlayerResults();
        results.setMoorbauernExpansionUsed(expansion);
        results.setBonusCards(bonusCards);
        return results;
    }

    /**
     * Fixed ids so that match() can refer to players 1 and 2.
     */
    private void player(int id, String name) {
        Player player = new Player();
        player.setPlayerId(id);
        player.setPlayerName(name);
        player.setResourceName("PLAYER_IMAGE_" + id);
        db.playerDaoAccess().insertPlayer(player);
    }

    /** A match of players 1, 2, ... with the given places (-1 for a single player). */
    private void match(int id, boolean expansion, int... places) {
        Match match = new Match();
        match.setMatchId(id);
        match.setNumberOfPlayers(places.length);
        db.matchDaoAccess().insertMatch(match);
        for (int i = 0; i < places.length; i++) {
            PlayerResults results = results(expansion, "0");
            // Result ids are match id times 10 plus index, e.g. match 3, second player gives 31,
            // unique while a match has fewer than ten players.
            results.setPlayerResultsId(id * 10 + i);
            db.playerResultsDaoAccess().insertPlayerResults(results);
            Participant participant = new Participant();
            participant.setMatchId(id);
            participant.setPlayerId(i + 1);
            participant.setPlayerResultsId(id * 10 + i);
            // A single player gets -1 whatever place was passed.
            participant.setPlatzierung(places.length == 1 ? -1 : places[i]);
            db.participantDaoAccess().insertParticipant(participant);
        }
    }
}
