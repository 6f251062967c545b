/*
 * Exercises the player list screen end to end: it is opened through the options menu, then its
 * rows, the add/edit dialog fragment and the delete confirmation are driven by clicks. Players and
 * matches are created through shared flow helpers, and the screen is reopened afterwards to show
 * fresh data. Results are read back from the RecyclerView rows, from the dialog's hint
 * visibilities and, for edits and deletes, straight from the database. The dialog's fragment
 * vanishing is what shows that a submit was accepted.
 */
package de.pelsaza.spiele.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playermanagement.PlayerManagementActivity;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;

import java.util.ArrayList;
import java.util.List;

/** Player management, reached through the options menu: list, add, edit and delete players. */
public class PlayerManagementTest extends AppTest {

    /**
     * Goes through the menu each time, so the screen opened reflects the database at that moment.
     */
    private static PlayerManagementActivity open() throws Exception {
        return openFromMenu(R.id.player_management, PlayerManagementActivity.class);
    }

    /**
     * The RecyclerView only creates view holders once laid out; measure(0, 0) passes an
     * unspecified spec and the 1000 by 5000 layout is tall enough for every row here, so no
     * adapter position is left without a holder.
     */
    private static List<View> rows(PlayerManagementActivity activity) {
        RecyclerView list = activity.findViewById(R.id.playerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * One string per row in list order, taken from the view with the given id.
     */
    private static List<String> texts(PlayerManagementActivity activity, int id) {
        List<String> texts = new ArrayList<>();
        rows(activity).forEach(row -> texts.add(row.<TextView>findViewById(id).getText().toString()));
        return texts;
    }

    /**
     * Null once the fragment tagged add_player_fragment is gone, which the tests treat as the
     * dialog having closed after an accepted submit.
     */
    private static View dialog(PlayerManagementActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("add_player_fragment");
        return dialog == null ? null : dialog.getView();
    }

    /**
     * Types the name and presses the dialog's add/save button; idle() runs before the hints or
     * list are read.
     */
    private static void submit(View dialog, String name) {
        dialog.<EditText>findViewById(R.id.neuer_spielername).setText(name);
        dialog.findViewById(R.id.player_hinzufuegen).performClick();
        idle();
    }

    /**
     * Expected visibilities in the order: no-name hint, name-taken hint, no-image hint.
     */
    private static void assertHints(View dialog, int noName, int nameUsed, int noImage) {
        assertEquals(noName, dialog.findViewById(R.id.kein_spieler_name).getVisibility());
        assertEquals(nameUsed, dialog.findViewById(R.id.name_schon_verwendet).getVisibility());
        assertEquals(noImage, dialog.findViewById(R.id.kein_bild).getVisibility());
    }

    @Test
    public void listPlayersWithMatchCounts() throws Exception {
        PlayerManagementActivity activity = open();
        // With an empty database the placeholder shows and the divider is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_players_entered).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider).getVisibility());

        PlayerFlows.addPlayers("Anna", "Ben", "Cara");
        // Ben ends with two matches, Anna with one and Cara with none; the assertions below expect
        // that order, the singular "1 Spiel" and the plural "0 Spiele".
        MatchFlows.playMatch(new String[]{"Ben"}, new int[]{0});
        MatchFlows.playMatch(new String[]{"Ben", "Anna"}, new int[]{0, 0});
        // Reopened, since the screen opened above predates these players and matches.
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.no_players_entered).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divider).getVisibility());
        assertEquals(List.of("Ben", "Anna", "Cara"), texts(activity, R.id.playerName));
        assertEquals(List.of("2 Spiele", "1 Spiel", "0 Spiele"), texts(activity, R.id.number_of_matches_text));
    }

    @Test
    public void addPlayerRefusesMissingImageEmptyNameAndUsedName() throws Exception {
        PlayerFlows.addPlayers("Anna");
        PlayerManagementActivity activity = open();
        activity.findViewById(R.id.addPlayerButton).performClick();
        idle();
        View dialog = dialog(activity);

        // An empty name with no image chosen shows both the no-name and the no-image hints.
        submit(dialog, "");
        assertHints(dialog, View.VISIBLE, View.GONE, View.VISIBLE);
        submit(dialog, "Ben");
        assertHints(dialog, View.GONE, View.GONE, View.VISIBLE);
        // After choosing an image only the name check remains, and Anna is already taken, so the
        // list still holds Anna alone.
        PlayerFlows.chooseImage(dialog, 1);
        submit(dialog, "Anna");
        assertHints(dialog, View.GONE, View.VISIBLE, View.GONE);
        assertEquals(List.of("Anna"), texts(activity, R.id.playerName));

        // The padded name is stored as "Ben", and the dialog closes.
        submit(dialog, " Ben ");
        assertNull(dialog(activity));
        assertEquals(List.of("Anna", "Ben"), texts(activity, R.id.playerName));
    }

    @Test
    public void editPlayer() throws Exception {
        PlayerFlows.addPlayers("Anna", "Ben");
        PlayerManagementActivity activity = open();
        // Tapping a row opens the same dialog in edit mode, with the edit title, a "Speichern"
        // button and the name filled in.
        rows(activity).get(0).performClick();
        idle();
        View dialog = dialog(activity);
        assertEquals(activity.getString(R.string.spieler_bearbeiten_title), dialog.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals("Speichern", dialog.<TextView>findViewById(R.id.player_hinzufuegen).getText().toString());
        assertEquals("Anna", dialog.<EditText>findViewById(R.id.neuer_spielername).getText().toString());

        // Another player's name is refused, the player's own name is not.
        submit(dialog, "Ben");
        assertHints(dialog, View.GONE, View.VISIBLE, View.GONE);
        submit(dialog, "Anna");
        assertNull(dialog(activity));

        // The edit icon is a second way into the edit dialog.
        rows(activity).get(0).findViewById(R.id.edit_icon).performClick();
        idle();
        dialog = dialog(activity);
        // Image 4 is stored under the resource name PLAYER_IMAGE_4, checked below together with
        // the new name.
        PlayerFlows.chooseImage(dialog, 4);
        submit(dialog, "Anja");
        assertNull(dialog(activity));
        List<Player> players = DatabaseHolder.getAppDatabase(activity).playerDaoAccess().fetchAllPlayers();
        assertEquals(2, players.size());
        assertEquals("Anja", players.get(0).getPlayerName());
        assertEquals("PLAYER_IMAGE_4", players.get(0).getResourceName());
        assertEquals(List.of("Anja", "Ben"), texts(activity, R.id.playerName));
    }

    @Test
    public void deletePlayerWithResultsAndParticipations() throws Exception {
        PlayerFlows.addPlayers("Anna", "Ben");
        MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{0, 0});
        PlayerManagementActivity activity = open();

        // The trash icon asks for confirmation, naming the player; the negative button leaves both
        // rows in place.
        rows(activity).get(0).findViewById(R.id.trash_icon).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spieler Anna mit allen Ergebnissen löschen?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, rows(activity).size());

        // A long click raises a confirmation as well, and its positive button deletes Anna.
        rows(activity).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Ben"), texts(activity, R.id.playerName));
        assertEquals(List.of("1 Spiel"), texts(activity, R.id.number_of_matches_text));
        AppDatabase db = DatabaseHolder.getAppDatabase(activity);
        // The shared match held two results and two participants; one of each is left, and the
        // participant is Ben's.
        assertEquals(1, db.playerResultsDaoAccess().getAllPlayerResults().size());
        assertEquals(1, db.participantDaoAccess().fetchAllParticipants().size());
        assertEquals(db.playerDaoAccess().fetchAllPlayers().get(0).getPlayerId(),
                db.participantDaoAccess().fetchAllParticipants().get(0).getPlayerId());
    }
}
