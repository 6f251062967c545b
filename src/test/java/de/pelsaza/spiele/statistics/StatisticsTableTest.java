/*
 * Plays matches through shared screen helpers, then opens the statistics table for all results and
 * for single players and compares each row cell by cell. The option chosen on the start screen
 * decides which matches count. Each test therefore repeats its checks after tapping the
 * without-expansion option.
 */
package de.pelsaza.spiele.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsActivity;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.activity.statistics.StatisticsStartSinglePlayerActivity;

/** Jobs 33 and 34: the statistics table of all results and of one player. */
public class StatisticsTableTest extends AppTest {

    /**
     * The share column is a row's average divided by the average of the sum row: bonus cards give
     * 4.0 / 2.4 = 166.7%, which is why the sum row itself shows 100.0%.
     */
    @Test
    public void allResultsShowAverageShareMaxMinPerRow() throws Exception {
        Screens.playMatches();
        StatisticsStartActivity start = Screens.openStatistics();
        tap(start, R.string.layout_all_results);
        StatisticsActivity all = follow(start, StatisticsActivity.class);

        assertEquals("2 Spiele insgesamt", Screens.text(all, R.id.anzahl_spiele_title));
        assertEquals(asList("Schnitt", "Anteil in %", "Maximum", "Minimum"), cells(all, R.id.spieler_namen_row));
        // Bonus cards 5, 1, 2, 8, 4; sums 4, 0, 0, 6, 2 (average 2.4).
        assertEquals(asList("4.0", "166.7%", "8", "1"), cells(all, R.id.bonus_cards_row));
        assertEquals(asList("2.4", "100.0%", "6", "0"), cells(all, R.id.summe_row));
        // Horses: none entered without the expansion (counted as 0), -1 in the three results with it.
        assertEquals(asList("-0.6", "-25.0%", "0", "-1"), cells(all, R.id.horse_row));
        // Three horse values of -1 over five results average -0.6, and -0.6 / 2.4 gives the -25.0%
        // share. The all-results table keeps the horse row visible and hides the next button.
        assertEquals(View.VISIBLE, all.findViewById(R.id.horse_row).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.next_button).getVisibility());

        // Each column title explains itself.
        int[] descriptions = {R.string.points_average_title, R.string.points_percentage_title, R.string.points_max_title, R.string.points_min_title};
        // Each of the four column titles is clicked, skipping the row's first child. The dialog is
        // looked up by its "information" tag only after idle(), then dismissed and idled again, so
        // the next lookup cannot return the previous dialog.
        for (int i = 0; i < 4; i++) {
            ((ViewGroup) all.findViewById(R.id.spieler_namen_row)).getChildAt(i + 1).performClick();
            idle();
            DialogFragment info = (DialogFragment) all.getSupportFragmentManager().findFragmentByTag("information");
            assertEquals(all.getString(descriptions[i]), Screens.text(info.getView().findViewById(R.id.info_box_title)));
            info.dismiss();
            idle();
        }

        all.onBackPressed();
        // Leaving the table is checked by the activity it starts, read from the shadow's next
        // started activity.
        assertEquals(StatisticsStartActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        // Only the match without the expansion: bonus cards 5, 1; sums 4, 0.
        tap(start, R.string.statistics_without_moorbauern);
        tap(start, R.string.layout_all_results);
        StatisticsActivity without = follow(start, StatisticsActivity.class);
        assertEquals("1 Spiele insgesamt", Screens.text(without, R.id.anzahl_spiele_title));
        // With the filter, 3.0 / 2.0 gives 150.0%, so the share also uses the filtered sum
        // average.
        assertEquals(asList("3.0", "150.0%", "5", "1"), cells(without, R.id.bonus_cards_row));
        assertEquals(asList("2.0", "100.0%", "4", "0"), cells(without, R.id.summe_row));
        assertEquals(View.GONE, without.findViewById(R.id.horse_row).getVisibility());
    }

    @Test
    public void onePlayersTableWithPreviousAndNextPlayer() throws Exception {
        Screens.playMatches();
        StatisticsStartActivity start = Screens.openStatistics();
        tap(start, R.string.layout_per_player);
        StatisticsStartSinglePlayerActivity list = follow(start, StatisticsStartSinglePlayerActivity.class);
        // Cleo's single match appears as "1 Spiel", the singular form, not "1 Spiele".
        assertNotNull(find(list.findViewById(R.id.playerList), "1 Spiel"));

        tap(list.findViewById(R.id.playerList), "Anna");
        StatisticsActivity anna = follow(list, StatisticsActivity.class);
        assertEquals("Anna: 2 Spiele", Screens.text(anna, R.id.anzahl_spiele_title));
        // Anna's bonus cards 5, 2 and sums 4, 0.
        assertEquals(asList("3.5", "175.0%", "5", "2"), cells(anna, R.id.bonus_cards_row));
        assertEquals(asList("2.0", "100.0%", "4", "0"), cells(anna, R.id.summe_row));

        // Players in order of results, then best sum: Ben (6), Anna (4), Cleo (one match).
        anna.findViewById(R.id.next_button).performClick();
        StatisticsActivity cleo = follow(anna, StatisticsActivity.class);
        assertEquals("Cleo: 1 Spiele", Screens.text(cleo, R.id.anzahl_spiele_title));
        // A 200.0% share at an average of 4.0 means Cleo's single sum is 2, the value left over
        // from the five sums.
        assertEquals(asList("4.0", "200.0%", "4", "4"), cells(cleo, R.id.bonus_cards_row));
        // Cleo comes last in the order, so her table hides the next button.
        assertEquals(View.GONE, cleo.findViewById(R.id.next_button).getVisibility());
        anna.findViewById(R.id.previous_button).performClick();
        assertEquals("Ben: 2 Spiele", Screens.text(follow(anna, StatisticsActivity.class), R.id.anzahl_spiele_title));

        cleo.onBackPressed();
        assertEquals(StatisticsStartSinglePlayerActivity.class.getName(),
                shadowOf(cleo).getNextStartedActivity().getComponent().getClassName());

        // Without the expansion only the first match counts: Anna and Ben one each, Cleo none.
        tap(start, R.string.statistics_without_moorbauern);
        tap(start, R.string.layout_per_player);
        View players = follow(start, StatisticsStartSinglePlayerActivity.class).findViewById(R.id.playerList);
        // The filtered list still shows players without any counted match, labelled "0 Spiele".
        assertNotNull(find(players, "0 Spiele"));
        assertNull(find(players, "2 Spiele"));
    }
}
