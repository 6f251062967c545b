/*
 * Checks the scoring-position screen, which tabulates how often each player reached each place:
 * one table over all matches plus one per player count. The shared matches give known places, read
 * back through the table helper. The second test drives the player filter dialog through its
 * modes, checking which matches each mode keeps.
 */
package de.pelsaza.spiele.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;

/** Jobs 35 and 36: how often each player reached each place, and the player filter. */
public class ScoringPositionTest extends AppTest {

    @Test
    public void tablesForAllMatchesAndPerPlayerCountAbsoluteAndInPercent() throws Exception {
        // Before any match the no-matches text shows and the percent switch is hidden.
        ScoringPositionActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_matches_entered).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.in_percent_container).getVisibility());

        Screens.playMatches();
        ScoringPositionActivity scoring = open();
        assertEquals(View.GONE, scoring.findViewById(R.id.no_matches_entered).getVisibility());
        // Neighbouring columns alternate their shades.
        ViewGroup row = (ViewGroup) scoring.<ViewGroup>findViewById(R.id.scoring_position_table).getChildAt(1);
        // Row 1 is the first player row, since row 0 holds the place headers; its first cell is
        // dark and the next one bright.
        assertEquals(scoring.getColor(R.color.columnDark), ((GradientDrawable) row.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(scoring.getColor(R.color.columnBright), ((GradientDrawable) row.getChildAt(1).getBackground()).getColor().getDefaultColor());
        // Places: Anna 1, Ben 2; then Ben 1, Cleo 2, Anna 3. Ben ranks above Anna by his second place.
        assertEquals(asList(
                asList("Alle Spiele", "2 Spiele", " 1. 2. 3.", "Ben 1 1 0", "Anna 1 0 1", "Cleo 0 1 0"),
                asList("Spiele mit 2 Spielern", "1 Spiele", " 1. 2.", "Anna 1 0", "Ben 0 1"),
                asList("Spiele mit 3 Spielern", "1 Spiele", " 1. 2. 3.", "Ben 1 0 0", "Cleo 0 1 0", "Anna 0 0 1")),
                Screens.tables(scoring));

        // Percentages of each player's own matches: Ben 1 of 2 first = 50%; Cleo played once and
        // came second, so 100%.
        tap(scoring, R.string.in_percent_radiobutton);
        assertEquals(asList("Ben 50% 50% 0%", "Anna 50% 0% 50%", "Cleo 0% 100% 0%"), Screens.tables(scoring).get(0).subList(3, 6));
        // In the two-player table Anna won her only match and Ben lost his.
        assertEquals(asList("Anna 100% 0%", "Ben 0% 100%"), Screens.tables(scoring).get(1).subList(3, 5));
    }

    @Test
    public void playerFilterDialogWithItsThreeModes() throws Exception {
        Screens.playMatches();
        ScoringPositionActivity scoring = open();

        // Exactly Anna and Ben: the first match only.
        filter(scoring, R.string.only_selected_players_description, "Anna", "Ben");
        // The chosen mode and players are listed above the tables.
        assertEquals("Nur die gewählten Spieler", Screens.text(scoring, R.id.player_selection_mode));
        assertEquals("Anna, Ben", Screens.text(scoring, R.id.selected_players));
        assertEquals(asList(
                asList("Alle Spiele", "1 Spiele", " 1. 2.", "Anna 1 0", "Ben 0 1"),
                asList("Spiele mit 2 Spielern", "1 Spiele", " 1. 2.", "Anna 1 0", "Ben 0 1")), Screens.tables(scoring));

        // Anna and Cleo, others allowed (Ben stays chosen from before and is tapped off): the second match.
        filter(scoring, R.string.further_players_allowed_description, "Ben", "Cleo");
        assertEquals("Anna, Cleo", Screens.text(scoring, R.id.selected_players));
        assertEquals(asList("Alle Spiele", "1 Spiele", " 1. 2. 3.", "Ben 1 0 0", "Cleo 0 1 0", "Anna 0 0 1"),
                Screens.tables(scoring).get(0));

        // Exactly Anna and Cleo: no match.
        filter(scoring, R.string.only_selected_players_description);
        // No match contains exactly Anna and Cleo, so the message shows and the container is
        // empty.
        assertEquals(View.VISIBLE, scoring.findViewById(R.id.no_matches_for_selection).getVisibility());
        assertEquals(0, ((ViewGroup) scoring.findViewById(R.id.tables_container)).getChildCount());

        // "All players" chooses everyone: with others allowed, only the three-player match has them all.
        filter(scoring, R.string.further_players_allowed_description, scoring.getString(R.string.all_players));
        assertEquals("Anna, Ben, Cleo", Screens.text(scoring, R.id.selected_players));
        // Only the three-player match has all three, giving the all-matches table and the
        // three-player table.
        assertEquals(2, Screens.tables(scoring).size());

        // Cancel leaves the tables as they are.
        tap(scoring, R.string.layout_select_players);
        tap(scoring.getSupportFragmentManager().findFragmentByTag("select_players_fragment").getView(), scoring.getString(R.string.layout_cancel));
        // Cancel closes the dialog fragment.
        assertNull(scoring.getSupportFragmentManager().findFragmentByTag("select_players_fragment"));
        assertEquals(2, Screens.tables(scoring).size());

        // Showing all games hides the selected-players row and brings all three tables back.
        filter(scoring, R.string.show_all_games);
        assertEquals(View.GONE, scoring.findViewById(R.id.selected_players_row).getVisibility());
        assertEquals(View.GONE, scoring.findViewById(R.id.no_matches_for_selection).getVisibility());
        assertEquals(3, Screens.tables(scoring).size());
    }

    /**
     * Opens the screen through the statistics start screen's place button.
     */
    private static ScoringPositionActivity open() throws Exception {
        StatisticsStartActivity start = Screens.openStatistics();
        start.findViewById(R.id.platzierung).performClick();
        return follow(start, ScoringPositionActivity.class);
    }

    /** Opens the filter dialog, picks the mode, taps the players and calculates. */
    private static void filter(ScoringPositionActivity scoring, int mode, String... players) {
        // The dialog fragment only exists after this tap, so the lookup below must come second;
        // taps toggle players, and earlier choices stay selected.
        tap(scoring, R.string.layout_select_players);
        View dialog = scoring.getSupportFragmentManager().findFragmentByTag("select_players_fragment").getView();
        tap(dialog, scoring.getString(mode));
        for (String player : players) {
            tap(dialog.findViewById(R.id.player_selection_view), player);
        }
        tap(dialog, scoring.getString(R.string.layout_calculate));
    }
}
