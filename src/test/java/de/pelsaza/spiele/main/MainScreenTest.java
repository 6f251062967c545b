/*
 * Tests the start screen under Robolectric: the settings written on first start and the settings
 * hint dialog, the player selection view with its order, toggling and add-player dialog, starting
 * a match with one to five players, the share and image intents, and Back. startMain starts a new
 * MainActivity for each simulated app start while the database is kept, which is how flags stored
 * by one start are checked on the next. buttons and names read the selection straight from the
 * view's row containers.
 */
package de.pelsaza.spiele.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.prematch.PreMatchActivityImpl;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.fragments.SettingsHintDialogue;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.view.PlayerSelectionView;
import de.pelsaza.spiele.view.SelectablePlayerButton;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The start screen: first start, player selection, new game, share, image link and Back. */
public class MainScreenTest extends AppTest {

    private static MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    private static DialogFragment settingsHint(MainActivity main) {
        // The hint is a framework DialogFragment found by tag, so null means it is not shown.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(SettingsHintDialogue.TAG);
    }

    /** The player buttons of the selection, in the order shown. */
    static List<SelectablePlayerButton> buttons(PlayerSelectionView view) {
        List<SelectablePlayerButton> buttons = new ArrayList<>();
        ViewGroup rows = view.getPlayersSelectionContainer();
        // Walks each row, then each child in it, keeping only SelectablePlayerButton children, so
        // any other view in a row is skipped.
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof SelectablePlayerButton) {
                    buttons.add((SelectablePlayerButton) row.getChildAt(c));
                }
            }
        }
        return buttons;
    }

    static List<String> names(PlayerSelectionView view) {
        // A button's name is the text of its child at index 1.
        return buttons(view).stream().map(b -> ((TextView) b.getChildAt(1)).getText().toString())
                .collect(Collectors.toList());
    }

    private static List<String> names(List<Player> players) {
        return players.stream().map(Player::getPlayerName).collect(Collectors.toList());
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing before its message is read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstStartWritesSettingsAndShowsSettingsHintUntilDontShowAgain() {
        MainActivity main = startMain();
        AppDatabase db = DatabaseHolder.getAppDatabase(main);
        // The first start writes both settings rows with their hint flags on.
        assertTrue(db.settingsDaoAccess().fetchSettings().isShowHintDialogue());
        assertTrue(db.additionalSettings().fetchAdditionalSettings().isShowSettingsOptionsDialogue());

        // Close only dismisses the hint.
        settingsHint(main).getView().findViewById(R.id.hint_dialogue_close).performClick();
        idle();
        assertNull(settingsHint(main));

        // Closing stores nothing: the next start shows the hint again.
        main = startMain();
        // Don't show again dismisses it, and the next start shows no hint.
        settingsHint(main).getView().findViewById(R.id.nicht_mehr_anzeigen_button).performClick();
        idle();
        assertNull(settingsHint(main));
        assertNull(settingsHint(startMain()));

        // "Don't show again" is kept even when the settings row went missing meanwhile.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE AdditionalSettings SET showSettingsOptionsDialogue = 1");
        main = startMain();
        // The row is deleted only after the hint is up; reading back false afterwards shows the
        // click stored a row even with none present.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM AdditionalSettings");
        settingsHint(main).getView().findViewById(R.id.nicht_mehr_anzeigen_button).performClick();
        idle();
        assertFalse(db.additionalSettings().fetchAdditionalSettings().isShowSettingsOptionsDialogue());
    }

    @Test
    public void selectPlayersForMatch() {
        MainActivity main = startMain();
        PlayerSelectionView view = main.findViewById(R.id.player_selection_view);
        // With no players, continue is hidden and the no-player message shows.
        assertEquals(View.GONE, view.getContinueButton().getVisibility());
        assertEquals(View.VISIBLE, view.getNoPlayerEntered().getVisibility());

        PlayerFlows.addPlayers("Anna", "Ben", "Cara");
        // Players with more results come first, then those with the better best sum.
        MatchFlows.playMatch(new String[]{"Ben", "Cara"}, new int[]{0, 10});
        view = startMain().findViewById(R.id.player_selection_view);
        assertEquals(List.of("Cara", "Ben", "Anna"), names(view));
        assertEquals(View.VISIBLE, view.getContinueButton().getVisibility());
        assertEquals(View.GONE, view.getNoPlayerEntered().getVisibility());
        assertEquals(View.VISIBLE, view.getNoPlayerSelectedMessage().getVisibility());

        // Index 1 is Ben; a second click on the same button clears the selection again.
        buttons(view).get(1).performClick();
        assertEquals(List.of("Ben"), names(view.getSelectedPlayerList()));
        assertEquals(View.GONE, view.getNoPlayerSelectedMessage().getVisibility());
        buttons(view).get(1).performClick();
        assertTrue(view.getSelectedPlayerList().isEmpty());
        assertEquals(View.VISIBLE, view.getNoPlayerSelectedMessage().getVisibility());
    }

    @Test
    public void addPlayerFromStartScreenRefreshesSelection() {
        PlayerFlows.addPlayers("Anna");
        MainActivity main = startMain();
        PlayerSelectionView view = main.findViewById(R.id.player_selection_view);
        ViewGroup rows = view.getPlayersSelectionContainer();
        ViewGroup lastRow = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        // The last child of the last row opens the add-player dialog.
        lastRow.getChildAt(lastRow.getChildCount() - 1).performClick();
        idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("add_player_fragment").getView();
        dialog.<EditText>findViewById(R.id.neuer_spielername).setText("Ben");
        PlayerFlows.chooseImage(dialog, 1);
        dialog.findViewById(R.id.player_hinzufuegen).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("add_player_fragment"));
        // The same view object lists both players after the dialog closes, so the selection was
        // refreshed in place.
        assertEquals(List.of("Anna", "Ben"), names(view));
    }

    @Test
    public void startNewGame() throws Exception {
        PlayerFlows.addPlayers("A", "B", "C", "D", "E", "F");
        MainActivity main = startMain();
        PlayerSelectionView view = main.findViewById(R.id.player_selection_view);
        view.getContinueButton().performClick();
        // Continue with none selected shows the range message with the count; six selected shows
        // it again, and neither case starts an activity.
        assertEquals("Bitte 1 bis 5 Spieler auswählen. Ausgewählt sind 0.", dialogMessage());
        buttons(view).forEach(View::performClick);
        view.getContinueButton().performClick();
        assertEquals("Bitte 1 bis 5 Spieler auswählen. Ausgewählt sind 6.", dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Buttons 1 to 5 are clicked again to deselect them, leaving only A.
        buttons(view).subList(1, 6).forEach(View::performClick);
        view.getContinueButton().performClick();
        // peek leaves the intent for follow to start; one player goes straight to the score sheet
        // with one column and a start time in AppConstants.DATE_TIME_FORMAT, checked to be within
        // two minutes of now.
        Intent single = shadowOf(main).peekNextStartedActivity();
        assertEquals(List.of("A"), names(single.<Player>getParcelableArrayListExtra("players")));
        assertEquals(1, single.getIntExtra("number_of_columns", 0));
        LocalDateTime startingTime = LocalDateTime.parse(single.getStringExtra("starting_time"), AppConstants.DATE_TIME_FORMAT);
        assertTrue(startingTime.isAfter(LocalDateTime.now().minusMinutes(2)));
        follow(main, ScoreSheetActivityImpl.class);

        // Adding B makes two players, who go to the pre-match screen instead.
        buttons(view).get(1).performClick();
        view.getContinueButton().performClick();
        Intent several = shadowOf(main).peekNextStartedActivity();
        assertEquals(List.of("A", "B"), names(several.<Player>getParcelableArrayListExtra("players")));
        follow(main, PreMatchActivityImpl.class);
    }

    @Test
    public void shareAppSendsStoreLinkThroughChooser() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.share_content);
        // Sharing goes through a chooser wrapping a plain-text send of the app name and the store
        // link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=de.pelsaza.spiele.agricola",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mainImageOpensItsWebPage() {
        MainActivity main = startMain();
        // The first child of the content root's first child is the main image.
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.main_image_url), view.getDataString());
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity main = startMain();
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The flags are masked so other flags on the intent don't matter.
        assertEquals(flags, exit.getFlags() & flags);
        // Started with the exit intent, MainActivity is already finishing.
        assertTrue(start(MainActivity.class, exit).isFinishing());
    }
}
