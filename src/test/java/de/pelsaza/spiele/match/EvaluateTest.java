/*
 * Robolectric tests for the end of a match on the score sheet: evaluating sums and places,
 * starting another match from a finished sheet, and the questions asked when leaving it. Each test
 * creates its players and sheet through PlayerFlows and MatchFlows and clicks views directly. It
 * then calls idle so that the work a click posts has run before anything is checked. Stored
 * results are read back through the DAOs of the database that db() returns, the same one the
 * activity writes to. answer() only works after a click has shown a dialog, because it takes the
 * latest one.
 */
package de.pelsaza.spiele.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.utils.AppConstants;

/** Jobs 16-18: evaluate, play again and leaving the score sheet. */
public class EvaluateTest extends AppTest {

    /**
     * Looked up on every call from the Robolectric application, so each assertion sees what the
     * activity wrote through the same holder.
     */
    private static AppDatabase db() {
        return DatabaseHolder.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * The players' cells start at column 1, in the order the players were passed, and every test
     * here reads from 1 upward.
     */
    private static String cell(ScoreSheetActivityImpl sheet, int rowId, int column) {
        return ((TextView) sheet.<ViewGroup>findViewById(rowId).getChildAt(column)).getText().toString();
    }

    /** Text of the latest dialog, then presses its button. */
    private static String answer(int button) {
        // The message is read before the button is pressed, while the dialog is still showing. The
        // idle call afterwards lets the click's work finish, such as starting an activity or
        // writing to the database.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = dialog.<TextView>findViewById(android.R.id.message).getText().toString();
        dialog.getButton(button).performClick();
        idle();
        return message;
    }

    @Test
    public void evaluateSumsPlacesAndStoresMatch() {
        PlayerFlows.addPlayers("Anna", "Ben", "Cleo");
        // The untouched rows sum to -1 for everyone.
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(new String[]{"Anna", "Ben", "Cleo"}, new int[]{11, 9, 11});
        assertEquals("10 8 10", cell(sheet, R.id.summe_row, 1) + " " + cell(sheet, R.id.summe_row, 2) + " " + cell(sheet, R.id.summe_row, 3));
        // Anna and Cleo tie on 10 and share place 1, so Ben's 8 takes place 3, not 2.
        assertEquals("1 3 1", cell(sheet, R.id.platzierungsRow, 1) + " " + cell(sheet, R.id.platzierungsRow, 2) + " " + cell(sheet, R.id.platzierungsRow, 3));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.platzierungsRow).getVisibility());
        // Once the sheet is evaluated, the evaluate button is hidden and the restart button is
        // shown in its place.
        assertEquals(View.GONE, sheet.findViewById(R.id.auswertung_button).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.restartButton).getVisibility());
        // The stored places and sums match the sheet, column by column.
        assertStored("1:10 3:8 1:10");

        // Evaluating again updates the same match: 12, 8, 10 -> 1, 3, 2.
        ((EditText) sheet.<ViewGroup>findViewById(R.id.bonus_cards_row).getChildAt(1)).setText("13");
        idle();
        // Changing Anna's bonus cards from 11 to 13 hides the places row until the sheet is
        // evaluated again.
        assertEquals(View.GONE, sheet.findViewById(R.id.platzierungsRow).getVisibility());
        sheet.findViewById(R.id.auswertung_button).performClick();
        idle();
        // There is still one match with three result rows, so the second evaluation rewrote Anna's
        // sum to 12 and Cleo's place to 2 without adding rows.
        assertStored("1:12 3:8 2:10");
    }

    /** The only match stored, as "place:sum" per participant in column order. */
    private static void assertStored(String expected) {
        // Exactly one match may exist, so a second evaluation that inserted a match instead of
        // updating one fails here, or at the results count below.
        List<Match> matches = db().matchDaoAccess().fetchAllMatches();
        assertEquals(1, matches.size());
        assertEquals(3, matches.get(0).getNumberOfPlayers());
        // The start time was handed on, so the duration is known.
        assertTrue(matches.get(0).getMatchDuration() >= 0);
        List<String> stored = new ArrayList<>();
        // Participants are taken in the order the DAO returns them, and the expected string treats
        // that as the column order.
        for (Participant p : db().participantDaoAccess().fetchParticipantsByMatchId(matches.get(0).getMatchId())) {
            // The place is kept on the participant, and the sum on the player results row it
            // points to.
            stored.add(p.getPlatzierung() + ":" + db().playerResultsDaoAccess().fetchPlayerResultsByPlayerResultsId(p.getPlayerResultsId()).getSumme());
        }
        assertEquals(expected, String.join(" ", stored));
        assertEquals(3, db().playerResultsDaoAccess().getAllPlayerResults().size());
    }

    @Test
    public void evaluateSinglePlayerIsSolo() {
        PlayerFlows.addPlayers("Anna");
        // The single value 4 plus the -1 from the untouched rows gives the sum 3.
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(new String[]{"Anna"}, new int[]{4});
        assertEquals("3", cell(sheet, R.id.summe_row, 1));
        // A lone player gets the text Solo, but the places row stays hidden and the stored place
        // is -1 rather than a rank.
        assertEquals("Solo", cell(sheet, R.id.platzierungsRow, 1));
        assertEquals(View.GONE, sheet.findViewById(R.id.platzierungsRow).getVisibility());
        Participant participant = db().participantDaoAccess().fetchAllParticipants().get(0);
        assertEquals(-1, participant.getPlatzierung());
        assertEquals(1, db().matchDaoAccess().fetchAllMatches().get(0).getNumberOfPlayers());
    }

    @Test
    public void playAgainOnePlayerKeepsUpToFiveColumns() {
        PlayerFlows.addPlayers("Anna");
        // Starts from one stored match with 0 bonus cards. Each loop restarts, confirms, follows
        // the new sheet and evaluates it with the loop number, so six matches exist at the end.
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(new String[]{"Anna"}, new int[]{0});
        for (int match = 1; match <= 5; match++) {
            sheet.findViewById(R.id.restartButton).performClick();
            idle();
            answer(AlertDialog.BUTTON_POSITIVE);
            sheet = follow(sheet, ScoreSheetActivityImpl.class);
            ViewGroup bonus = sheet.findViewById(R.id.bonus_cards_row);
            // The column count is the previous matches plus the new one, capped at 5: match 1
            // gives 2 columns, match 4 gives 5, and match 5 still gives 5. The row has one child
            // more than the column count because of its leading child at 0.
            int columns = Math.min(match + 1, 5);
            assertEquals(columns + 1, bonus.getChildCount());
            // Past matches are shown read-only, the oldest first; only the last column is editable.
            assertEquals(String.valueOf(match == 5 ? 1 : 0), cell(sheet, R.id.bonus_cards_row, 1));
            // On the fifth restart six matches exist, so the oldest one (0) drops out and the
            // first column shows match 1's value, 1. The column just before the new one is a plain
            // TextView, not an EditText.
            assertTrue(bonus.getChildAt(columns - 1) instanceof TextView && !(bonus.getChildAt(columns - 1) instanceof EditText));
            ((EditText) bonus.getChildAt(columns)).setText(String.valueOf(match));
            sheet.findViewById(R.id.auswertung_button).performClick();
            idle();
        }
        assertEquals(6, db().matchDaoAccess().fetchAllMatches().size());
    }

    @Test
    public void playAgainTwiceFromOneSheetKeepsItsWindowAndStartTime() {
        PlayerFlows.addPlayers("Anna");
        MainActivity main = MatchFlows.startApp();
        MatchFlows.selectAndContinue(main, "Anna");
        // The intent is taken before the sheet starts so that its start time can be set back.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The match began an hour ago.
        intent.putExtra("starting_time", LocalDateTime.now().minusHours(1).format(AppConstants.DATE_TIME_FORMAT));
        ScoreSheetActivityImpl sheet = start(ScoreSheetActivityImpl.class, intent);
        // Evaluating with the default values stores the match and makes the restart button
        // available.
        sheet.findViewById(R.id.auswertung_button).performClick();
        idle();
        // Back from the new sheet, the player restarts this one once more.
        for (int restart = 0; restart < 2; restart++) {
            sheet.findViewById(R.id.restartButton).performClick();
            idle();
            answer(AlertDialog.BUTTON_POSITIVE);
            Intent next = shadowOf(sheet).getNextStartedActivity();
            // Both restarts from the same sheet ask for 2 columns with one read-only, so
            // restarting again does not add columns.
            assertEquals(2, next.getIntExtra("number_of_columns", 0));
            assertEquals(1, next.getIntegerArrayListExtra("number_of_uneditable_columns").size());
        }
        ((EditText) sheet.<ViewGroup>findViewById(R.id.bonus_cards_row).getChildAt(1)).setText("3");
        idle();
        sheet.findViewById(R.id.auswertung_button).performClick();
        idle();
        // Evaluating this first sheet again still updates the first match. Its duration of at
        // least 60 shows that the start time set an hour back survived both restarts.
        assertTrue(db().matchDaoAccess().fetchAllMatches().get(0).getMatchDuration() >= 60);
    }

    @Test
    public void leavingAsksFirst() {
        PlayerFlows.addPlayers("Anna", "Ben");
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{1, 2});
        // The warning is appended after a space, and only while the sheet holds input that has not
        // been saved.
        String warning = " " + sheet.getString(R.string.alles_wird_geloescht_message);
        sheet.findViewById(R.id.spielerauswahl).performClick();
        // Right after evaluation nothing is unsaved, so the question comes without the warning,
        // and yes opens the start screen.
        assertEquals(sheet.getString(R.string.zur_spielerauswahl_zurueck_message), answer(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MainActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        // Unsaved input adds the warning; "no" stays.
        ((EditText) sheet.<ViewGroup>findViewById(R.id.bonus_cards_row).getChildAt(1)).setText("5");
        idle();
        sheet.findViewById(R.id.spielerauswahl).performClick();
        assertEquals(sheet.getString(R.string.zur_spielerauswahl_zurueck_message) + warning, answer(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // Back asks its own question, with the same warning appended. No keeps the sheet open, and
        // yes finishes it.
        sheet.onBackPressed();
        assertEquals(sheet.getString(R.string.wirklich_zurueckkehren) + warning, answer(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(!sheet.isFinishing());
        sheet.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sheet.isFinishing());

        // A single player's Back key asks as the button does.
        PlayerFlows.addPlayers("Cleo");
        ScoreSheetActivityImpl solo = MatchFlows.playMatch(new String[]{"Cleo"}, new int[]{1});
        // With a single player, Back asks the player-selection question instead and opens the
        // start screen on yes.
        solo.onBackPressed();
        assertEquals(solo.getString(R.string.zur_spielerauswahl_zurueck_message), answer(AlertDialog.BUTTON_POSITIVE));
        Intent next = shadowOf(solo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
