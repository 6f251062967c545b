/*
 * Drives the match-history screens under Robolectric, reached from the options menu: the chooser
 * between per-player and all-match views, the list of all matches with its winner, date and
 * duration text, paging through past matches in the score sheet, deleting a match after
 * confirmation, and a player's own history. Data is created by playing matches through MatchFlows
 * and PlayerFlows, or by writing rows through db() for states the screens must cope with.
 * Navigation uses the shared tap, follow and openFromMenu helpers, and list() lays out each
 * RecyclerView before its rows are read.
 */
package de.pelsaza.spiele.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementStartActivity;
import de.pelsaza.spiele.activity.matchmanagement.SinglePlayerMatchHistoryActivity;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Match;

/** Match history, reached through the "games history" entry of the options menu. */
public class MatchHistoryTest extends AppTest {

    /**
     * A match date as shown: day with a dot, a month word, a four-digit year, then hours and
     * minutes.
     */
    private static final String DATE = "\\d+\\. \\S+ \\d{4}, \\d\\d:\\d\\d";
    private static final String DURATION = "Dauer: \\d+ Minuten";

    /** Three matches; a player's sum is his bonus cards plus the row defaults (-1). */
    private static void playThree() {
        PlayerFlows.addPlayers("Anna", "Ben", "Cleo", "Dora");
        // With the row defaults the sums come out as Anna 9 and Ben 3, then Cleo 2, then Ben 19
        // and Anna 4, the numbers the assertions below expect.
        MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{10, 4});
        MatchFlows.playMatch(new String[]{"Cleo"}, new int[]{3});
        MatchFlows.playMatch(new String[]{"Ben", "Anna"}, new int[]{20, 5});
    }

    private static MatchManagementStartActivity openHistory() throws Exception {
        return openFromMenu(R.id.games_history, MatchManagementStartActivity.class);
    }

    private static MatchManagementActivity allMatches() throws Exception {
        MatchManagementStartActivity choice = openHistory();
        tap(choice, R.string.layout_all_results);
        return follow(choice, MatchManagementActivity.class);
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Without a measure and layout pass a RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; the 4000-pixel height leaves room for
        // every row these tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return row.<TextView>findViewById(id).getText().toString();
    }

    private static void assertButtons(Activity sheet, int previous, int next) {
        assertEquals(previous, sheet.findViewById(R.id.vorherButton).getVisibility());
        assertEquals(next, sheet.findViewById(R.id.naechstesButton).getVisibility());
    }

    private static void click(Activity sheet, int id) {
        sheet.findViewById(id).performClick();
        // idle() runs after every click so the assertions that follow see the screen the click led
        // to.
        idle();
    }

    private static AppDatabase db() {
        return DatabaseHolder.getAppDatabase(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void chooseHistoryView() throws Exception {
        MatchManagementStartActivity choice = openHistory();
        // The per-player view opens first; the same chooser is then tapped again for the
        // all-results view.
        tap(choice, R.string.layout_per_player);
        follow(choice, SinglePlayerMatchHistoryActivity.class);

        tap(choice, R.string.layout_all_results);
        MatchManagementActivity matches = follow(choice, MatchManagementActivity.class);
        // With no matches stored the empty message shows and the divider is hidden.
        assertEquals(View.VISIBLE, matches.findViewById(R.id.no_matches_entered).getVisibility());
        assertEquals(View.GONE, matches.findViewById(R.id.divider).getVisibility());

        choice.onBackPressed();
        // Back from the chooser is checked by the activity it starts, MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listAllMatches() throws Exception {
        playThree();
        // A match left without participants, e.g. by an evaluation that stopped half-way.
        Match orphan = new Match();
        orphan.setNumberOfPlayers(2);
        // The orphan is inserted after the three played matches, so it would be the newest row if
        // it were listed.
        db().matchDaoAccess().insertMatch(orphan);

        MatchManagementActivity matches = allMatches();
        RecyclerView list = list(matches, R.id.matchList);
        // Four Match rows exist, but the adapter and fetchAllMatches both give three, so a match
        // without participants is left out of both.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, db().matchDaoAccess().fetchAllMatches().size());
        assertEquals(View.GONE, matches.findViewById(R.id.no_matches_entered).getVisibility());
        // Newest first: the third match won by Ben with 19, Cleo's solo match with 2, then the
        // first match won by Anna with 9. Each text is the winner line, the player count line and
        // then the duration.
        String[] expected = {"Sieger: Ben mit 19 Punkten\n2 Spieler\n", "Sieger: Cleo mit 2 Punkten\n1 Spieler\n",
                "Sieger: Anna mit 9 Punkten\n2 Spieler\n"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // In these rows the playerName view holds the match date.
            assertTrue(text(row, R.id.playerName), text(row, R.id.playerName).matches(DATE));
            String description = text(row, R.id.number_of_matches_text);
            assertTrue(description, description.startsWith(expected[i]));
            // What follows the expected prefix must be the duration alone.
            assertTrue(description, description.substring(expected[i].length()).matches(DURATION));
        }
    }

    /** The three matches played, and the newest opened from the list of all matches. */
    private static ScoreSheetActivityImpl openNewestMatch() throws Exception {
        playThree();
        MatchManagementActivity matches = allMatches();
        // Position 0 is the newest match.
        list(matches, R.id.matchList).findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(matches, ScoreSheetActivityImpl.class);
    }

    @Test
    public void openPastMatchAndStepThroughAllMatches() throws Exception {
        ScoreSheetActivityImpl sheet = openNewestMatch();

        // The newest match lists its players by placement, Ben with 19 before Anna with 4.
        assertEquals(List.of("Ben", "Anna"), cells(sheet, R.id.spieler_namen_row));
        assertEquals(List.of("19", "4"), cells(sheet, R.id.summe_row));
        assertTrue(((TextView) sheet.findViewById(R.id.scoresheet_title)).getText().toString().matches(DATE + "\n" + DURATION));
        // A past match is read-only: evaluation, restart and player selection are hidden, and the
        // bonus cell at index 1 is not an editable field.
        for (int id : new int[]{R.id.auswertung_button, R.id.restartButton, R.id.spielerauswahl}) {
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        }
        assertFalse(((ViewGroup) sheet.findViewById(R.id.bonus_cards_row)).getChildAt(1) instanceof EditText);
        // The newest match has nothing after it, so only the previous button shows; the oldest
        // later shows only next.
        assertButtons(sheet, View.VISIBLE, View.GONE);

        click(sheet, R.id.vorherButton);
        assertEquals(List.of("Cleo"), cells(sheet, R.id.spieler_namen_row));
        assertButtons(sheet, View.VISIBLE, View.VISIBLE);
        click(sheet, R.id.vorherButton);
        assertEquals(List.of("Anna", "Ben"), cells(sheet, R.id.spieler_namen_row));
        assertEquals(List.of("9", "3"), cells(sheet, R.id.summe_row));
        assertButtons(sheet, View.GONE, View.VISIBLE);
        click(sheet, R.id.naechstesButton);
        assertEquals(List.of("Cleo"), cells(sheet, R.id.spieler_namen_row));
    }

    @Test
    public void stepOverMatchLeftWithoutParticipants() throws Exception {
        ScoreSheetActivityImpl sheet = openNewestMatch();
        // Cleo's match loses its participant while the newest match is shown.
        int middle = db().matchDaoAccess().getLastMatchId() - 1;
        db().participantDaoAccess().fetchParticipantsByMatchId(middle).forEach(db().participantDaoAccess()::deleteParticipant);

        // Previous skips the now empty middle match straight to the first one, and next from there
        // skips it again to the newest.
        click(sheet, R.id.vorherButton);
        assertEquals(List.of("Anna", "Ben"), cells(sheet, R.id.spieler_namen_row));
        click(sheet, R.id.naechstesButton);
        assertEquals(List.of("Ben", "Anna"), cells(sheet, R.id.spieler_namen_row));
    }

    @Test
    public void deleteMatchAfterConfirmation() throws Exception {
        playThree();
        MatchManagementActivity matches = allMatches();
        int newest = db().matchDaoAccess().getLastMatchId();
        // The trash icon of row 0 asks about the newest match.
        list(matches, R.id.matchList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trash_icon).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = dialog.<TextView>findViewById(android.R.id.message).getText().toString();
        // The message joins the question with the date, the winner line, the player count and the
        // duration, separated by commas.
        assertTrue(message, message.matches("Spiel vom " + DATE + " löschen\\?, Sieger: Ben mit 19 Punkten, 2 Spieler, " + DURATION));

        // The match still exists until the dialog is confirmed.
        assertEquals(newest, db().matchDaoAccess().fetchOneMatchbyMatchId(newest).getMatchId());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(db().matchDaoAccess().fetchOneMatchbyMatchId(newest));
        // Confirming removes the match with both its participants and both its results rows: five
        // of each become three.
        assertEquals(0, db().participantDaoAccess().fetchParticipantsByMatchId(newest).size());
        assertEquals(3, db().participantDaoAccess().fetchAllParticipants().size());
        assertEquals(3, db().playerResultsDaoAccess().getAllPlayerResults().size());
        RecyclerView list = list(matches, R.id.matchList);
        // The list refreshes in place and now starts with Cleo's match.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.number_of_matches_text).startsWith("Sieger: Cleo"));
    }

    @Test
    public void singlePlayerHistory() throws Exception {
        playThree();
        for (int bonus = 1; bonus <= 4; bonus++) {
            // Anna plays four solo matches with bonus 1 to 4, sums 0 to 3, giving her six matches
            // in all.
            MatchFlows.playMatch(new String[]{"Anna"}, new int[]{bonus});
        }
        MatchManagementStartActivity choice = openHistory();
        tap(choice, R.string.layout_per_player);
        SinglePlayerMatchHistoryActivity players = follow(choice, SinglePlayerMatchHistoryActivity.class);

        assertEquals(View.VISIBLE, players.findViewById(R.id.title).getVisibility());
        assertEquals("6 Spiele", text(playerRow(players, "Anna"), R.id.number_of_matches_text));
        // Dora has played nothing, so a tap shows a message with a close button and starts no
        // activity.
        playerRow(players, "Dora").performClick();
        idle();
        // This dialog is read through the platform AlertDialog shadow, unlike the appcompat dialog
        // in the delete test.
        android.app.AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Für Dora gibt es noch keine Spiele.", shadowOf(none).getMessage().toString());
        assertEquals("Schließen", none.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(players).getNextStartedActivity());

        // Anna has six results: the last five open, oldest first.
        playerRow(players, "Anna").performClick();
        idle();
        ScoreSheetActivityImpl sheet = follow(players, ScoreSheetActivityImpl.class);
        assertEquals("Spiele von Anna", sheet.getTitle().toString());
        // Anna's sums in playing order are 9, 4, 0, 1, 2, 3; the first page is the last five of
        // them.
        assertEquals(List.of("4", "0", "1", "2", "3"), cells(sheet, R.id.summe_row));
        assertButtons(sheet, View.VISIBLE, View.GONE);
        click(sheet, R.id.vorherButton);
        // Previous moves the window back by one match, to 9, 4, 0, 1, 2, which is the start, so
        // previous hides; next returns to the first page.
        assertEquals(List.of("9", "4", "0", "1", "2"), cells(sheet, R.id.summe_row));
        assertButtons(sheet, View.GONE, View.VISIBLE);
        click(sheet, R.id.naechstesButton);
        assertEquals(List.of("4", "0", "1", "2", "3"), cells(sheet, R.id.summe_row));
        assertButtons(sheet, View.VISIBLE, View.GONE);
    }

    /**
     * Finds a bound row by the name in its playerName view; a missing name fails the test with an
     * AssertionError instead of returning null.
     */
    private static View playerRow(Activity activity, String name) {
        RecyclerView list = list(activity, R.id.playerList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.playerName).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
