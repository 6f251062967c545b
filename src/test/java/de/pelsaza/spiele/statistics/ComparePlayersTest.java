/*
 * Covers choosing players to compare and the table built from the choice. A selection screen
 * reached through the statistics start screen accepts one to six players; any other count shows a
 * dialog and starts nothing. The table test plays the shared matches, compares Anna and Ben, and
 * switches between average, maximum and minimum, each reordering the columns by the shown total.
 */
package de.pelsaza.spiele.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayerStatsActivity;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayersSelectionActivity;
import de.pelsaza.spiele.view.PlayerSelectionView;

/** Jobs 37 and 38: choosing players to compare, and the table of their statistics. */
public class ComparePlayersTest extends AppTest {

    /**
     * Seven names, one more than the allowed six.
     */
    private static final String[] SEVEN = {"P1", "P2", "P3", "P4", "P5", "P6", "P7"};

    @Test
    public void chooseOneToSixPlayersElseWrongCountDialog() throws Exception {
        PlayerFlows.addPlayers(SEVEN);
        ComparePlayersSelectionActivity selection = openSelection();
        PlayerSelectionView view = selection.findViewById(R.id.player_selection_view);

        // With nothing chosen the dialog reports 0.
        assertWrongCount(selection, view, "Bitte 1 bis 6 Spieler auswählen. Ausgewählt sind 0.");
        for (String player : SEVEN) {
            tap(view, player);
        }
        assertWrongCount(selection, view, "Bitte 1 bis 6 Spieler auswählen. Ausgewählt sind 7.");

        // Tapping a chosen player again unselects it, leaving six, so continuing now starts the
        // table screen.
        tap(view, "P7");
        view.getContinueButton().performClick();
        Intent compare = shadowOf(selection).getNextStartedActivity();
        assertEquals(ComparePlayerStatsActivity.class.getName(), compare.getComponent().getClassName());
        // The chosen players travel in the "players" extra.
        assertEquals(6, compare.getParcelableArrayListExtra("players").size());
    }

    @Test
    public void tableWithAverageMinimumAndMaximum() throws Exception {
        Screens.playMatches();
        ComparePlayersSelectionActivity selection = openSelection();
        PlayerSelectionView view = selection.findViewById(R.id.player_selection_view);
        tap(view, "Anna");
        tap(view, "Ben");
        view.getContinueButton().performClick();
        ComparePlayerStatsActivity compare = follow(selection, ComparePlayerStatsActivity.class);

        // Anna: bonus cards 5, 2, sums 4, 0; Ben: bonus cards 1, 8, sums 0, 6. Columns by total, highest first.
        assertEquals("Durchschnitt", Screens.text(compare, R.id.compare_player_stats_title));
        assertEquals(asList("Ben", "Anna"), cells(compare, R.id.spieler_namen_row));
        // Averages over two matches: Ben (1 + 8) / 2 = 4.5 and Anna (5 + 2) / 2 = 3.5; sums Ben (0
        // + 6) / 2 = 3.0 and Anna (4 + 0) / 2 = 2.0.
        assertEquals(asList("4.5", "3.5"), cells(compare, R.id.bonus_cards_row));
        assertEquals(asList("3.0", "2.0"), cells(compare, R.id.summe_row));

        compare.findViewById(R.id.max_button).performClick();
        idle();
        assertEquals("Maximum", Screens.text(compare, R.id.compare_player_stats_title));
        assertEquals(asList("Ben", "Anna"), cells(compare, R.id.spieler_namen_row));
        // Maximum bonus cards Ben 8 and Anna 5; maximum sums Ben 6 and Anna 4, so Ben stays first.
        assertEquals(asList("8", "5"), cells(compare, R.id.bonus_cards_row));
        assertEquals(asList("6", "4"), cells(compare, R.id.summe_row));

        compare.findViewById(R.id.min_button).performClick();
        idle();
        assertEquals("Minimum", Screens.text(compare, R.id.compare_player_stats_title));
        // Both minimum sums are 0, so the chosen order stays.
        assertEquals(asList("Anna", "Ben"), cells(compare, R.id.spieler_namen_row));
        // Minimum bonus cards Anna 2 and Ben 1.
        assertEquals(asList("2", "1"), cells(compare, R.id.bonus_cards_row));
    }

    /**
     * Reaches the selection screen the way a user does: statistics start screen, then the compare
     * button.
     */
    private static ComparePlayersSelectionActivity openSelection() throws Exception {
        StatisticsStartActivity start = Screens.openStatistics();
        start.findViewById(R.id.compare_player_stats).performClick();
        return follow(start, ComparePlayersSelectionActivity.class);
    }

    /**
     * Continuing with a wrong count must start nothing and show the given message; the dialog is
     * dismissed so that the next check reads its own dialog.
     */
    private static void assertWrongCount(ComparePlayersSelectionActivity selection, PlayerSelectionView view, String message) {
        view.getContinueButton().performClick();
        idle();
        assertNull(shadowOf(selection).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }
}
