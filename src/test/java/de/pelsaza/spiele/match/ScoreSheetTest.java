/*
 * Robolectric tests for the score sheet itself. They cover its layout per player, input kept
 * across recreation, read-only columns from stored results, the option dialogs of the complex
 * rows, number filters, the hint and description dialogs, and sharing a picture of the sheet.
 * Sheets are opened through MatchFlows or started from intents built by hand. Values are checked
 * both as shown in the cells and in each player's PlayerResultsViewModel, taken from the sheet's
 * data holder. The recreation tests use an ActivityController so that the same activity goes
 * through a rebuild.
 */
package de.pelsaza.spiele.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.fragments.HintDialogue;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

/** Jobs 11-14, 21 and 22: the score sheet, its input, sharing and descriptions. */
public class ScoreSheetTest extends AppTest {

    /**
     * Joins the player cells' texts with single spaces, so an empty cell leaves an empty part: "
     * 7" means the first cell is empty, and "4 " means the last one is.
     */
    private static String row(ScoreSheetActivityImpl sheet, int rowId) {
        return String.join(" ", cells(sheet, rowId));
    }

    @Test
    public void scoreSheetHasOneColumnPerPlayerAndExpansionRowsOnlyWithExpansion() {
        PlayerFlows.addPlayers("Anna", "Ben", "Cleo");
        ScoreSheetActivityImpl sheet = MatchFlows.openSheet("Cleo", "Anna");
        // Columns follow the order the players were passed in, not the order they were added.
        assertEquals("Cleo Anna", row(sheet, R.id.spieler_namen_row));
        // 0-1 is the plowed fields default, shown before any input.
        assertEquals("0-1 0-1", row(sheet, R.id.plowed_fields_row));
        // Neighbouring columns alternate their colours.
        ViewGroup plowedFields = sheet.findViewById(R.id.plowed_fields_row);
        // The first column is bright and the second dark, read from the cells' GradientDrawable
        // backgrounds.
        assertEquals(sheet.getColor(R.color.columnBright), ((GradientDrawable) plowedFields.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertEquals(sheet.getColor(R.color.columnDark), ((GradientDrawable) plowedFields.getChildAt(2).getBackground()).getColor().getDefaultColor());
        // Without the expansion, its rows stay hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.horse_row).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ill_family_members_row).getVisibility());
        // A new sheet is in edit mode.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.auswertung_button).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.restartButton).getVisibility());

        // The expansion setting is read when a sheet opens, so only the next sheet shows its rows,
        // each with 0 as its default.
        MatchFlows.useExpansion(true);
        sheet = MatchFlows.openSheet("Ben");
        assertEquals("Ben", row(sheet, R.id.spieler_namen_row));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.horse_row).getVisibility());
        assertEquals("0", row(sheet, R.id.horse_row));
        assertEquals("0", row(sheet, R.id.ill_family_members_row));
    }

    @Test
    public void scoreSheetKeepsInputWhenRecreated() {
        PlayerFlows.addPlayers("Anna", "Ben");
        Intent intent = MatchFlows.openSheet("Anna", "Ben").getIntent();
        // A controller of its own on the same intent, so that recreate rebuilds this very
        // activity.
        ActivityController<ScoreSheetActivityImpl> controller = Robolectric.buildActivity(ScoreSheetActivityImpl.class, intent).setup();
        idle();
        ((EditText) controller.get().<ViewGroup>findViewById(R.id.bonus_cards_row).getChildAt(2)).setText("7");
        // Ben's 7 is typed before the rebuild.
        controller.recreate();
        idle();
        assertEquals("Anna Ben", row(controller.get(), R.id.spieler_namen_row));
        // After recreation Anna's cell is still empty and Ben's 7 is back.
        assertEquals(" 7", row(controller.get(), R.id.bonus_cards_row));
        controller.get().findViewById(R.id.auswertung_button).performClick();
        idle();
        // The untouched rows give -1, so Anna ends at -1 and Ben at 7 - 1 = 6.
        assertEquals("-1 6", row(controller.get(), R.id.summe_row));
    }

    @Test
    public void storedAndNewColumnsTakeThePlayersInOrder() {
        PlayerFlows.addPlayers("Anna", "Ben");
        // Anna's solo match with 4 bonus cards leaves a stored results row. Its id is handed on as
        // the single read-only column.
        ScoreSheetActivityImpl solo = MatchFlows.playMatch(new String[]{"Anna"}, new int[]{4});
        ArrayList<Integer> stored = new ArrayList<>(List.of(solo.getDataHolder().getPlayerResultsViewModelList().get(0).getPlayerResultsId()));
        Intent intent = new Intent(solo, ScoreSheetActivityImpl.class)
                .putExtra("players", new ArrayList<>(DatabaseHolder.getAppDatabase(solo).playerDaoAccess().fetchAllPlayers()))
                .putExtra("number_of_columns", 2)
                .putExtra("number_of_uneditable_columns", stored);
        ScoreSheetActivityImpl sheet = start(ScoreSheetActivityImpl.class, intent);
        assertEquals("Anna Ben", row(sheet, R.id.spieler_namen_row));
        // The first column takes Anna with her stored 4, and the second, new column goes to Ben
        // and starts empty.
        assertEquals("4 ", row(sheet, R.id.bonus_cards_row));
    }

    @Test
    public void optionCellFollowsItsValueAndItsDialogEndsWithTheSheet() {
        PlayerFlows.addPlayers("Anna");
        Intent intent = MatchFlows.openSheet("Anna").getIntent();
        ActivityController<ScoreSheetActivityImpl> controller = Robolectric.buildActivity(ScoreSheetActivityImpl.class, intent).setup();
        idle();
        // Clicking the grain cell opens its option dialog.
        controller.get().<ViewGroup>findViewById(R.id.grain_row).getChildAt(1).performClick();
        idle();
        controller.recreate();
        idle();
        ScoreSheetActivityImpl sheet = controller.get();
        // The dialog does not outlive the sheet: after recreation no fragment with its tag is
        // left.
        assertNull(sheet.getSupportFragmentManager().findFragmentByTag("multiOptionDialog"));

        // A value set elsewhere shows as its option.
        sheet.getDataHolder().getPlayerResultsViewModelList().get(0).getGrain().setValue("2");
        // Setting the value in the view model updates the cell, because grain worth 2 points is
        // the option 4-5.
        assertEquals("4-5", row(sheet, R.id.grain_row));
    }

    @Test
    public void hintDialogueShowsUntilSwitchedOff() {
        PlayerFlows.addPlayers("Anna");
        ScoreSheetActivityImpl sheet = MatchFlows.openSheet("Anna");
        // The hint is a platform DialogFragment found through getFragmentManager, not the support
        // manager that the other dialogs use.
        DialogFragment hint = (DialogFragment) sheet.getFragmentManager().findFragmentByTag(HintDialogue.TAG);
        hint.getView().findViewById(R.id.hint_dialogue_close).performClick();
        idle();
        // Closing only dismisses the hint, so the next sheet shows it again.
        assertNull(sheet.getFragmentManager().findFragmentByTag(HintDialogue.TAG));

        sheet = MatchFlows.openSheet("Anna");
        hint = (DialogFragment) sheet.getFragmentManager().findFragmentByTag(HintDialogue.TAG);
        hint.getView().findViewById(R.id.nicht_mehr_anzeigen_button).performClick();
        idle();
        // The other button stores that hints are off, and a later sheet then opens without one.
        assertFalse(DatabaseHolder.getAppDatabase(sheet).settingsDaoAccess().showHintText());
        assertNull(MatchFlows.openSheet("Anna").getFragmentManager().findFragmentByTag(HintDialogue.TAG));
    }

    /** Replaces the field's text as typing does, through the field's own filters. */
    private static void type(EditText field, String text) {
        field.getText().replace(0, field.length(), text);
        // idle lets the listeners on the text run before the caller checks it.
        idle();
    }

    @Test
    public void numberRowsKeepOnlyAllowedInput() {
        PlayerFlows.addPlayers("Anna");
        ScoreSheetActivityImpl sheet = MatchFlows.openSheet("Anna");
        EditText bonus = (EditText) sheet.<ViewGroup>findViewById(R.id.bonus_cards_row).getChildAt(1);
        EditText cardPoints = (EditText) sheet.<ViewGroup>findViewById(R.id.card_points_row).getChildAt(1);
        // typed, kept in bonus cards (positive only), kept in card points (both signs, 4 places)
        String[][] typed = {{"12a", "12", "12"}, {"-3x", "3", "-3"}, {"x", "", ""}, {"12345", "12345", "1234"}, {"-", "", "-"}};
        // Each input goes into both fields. For example, "12345" stays whole in bonus cards but
        // card points keep 1234, and a lone "-" survives only in card points.
        for (String[] t : typed) {
            type(bonus, t[0]);
            type(cardPoints, t[0]);
            assertEquals(t[1], bonus.getText().toString());
            assertEquals(t[2], cardPoints.getText().toString());
        }
        // A lone minus left behind becomes 0.
        cardPoints.requestFocus();
        // The table's last entry left a lone minus in card points, and moving the focus to bonus
        // cards takes it away from that field.
        bonus.requestFocus();
        assertEquals("0", cardPoints.getText().toString());

        type(bonus, "7");
        type(cardPoints, "-5");
        sheet.findViewById(R.id.auswertung_button).performClick();
        idle();
        // 7 - 5 and -1 from the untouched rows
        assertEquals("1", row(sheet, R.id.summe_row));
    }

    @Test
    public void complexRowOptionsSetCellAndPoints() {
        PlayerFlows.addPlayers("Anna");
        MatchFlows.useExpansion(true);
        ScoreSheetActivityImpl sheet = MatchFlows.openSheet("Anna");
        // For horses, 0 is the default and is worth -1, and each count from 1 to 32 is worth
        // itself.
        String horses = "*0:-1" + IntStream.rangeClosed(1, 32).mapToObj(i -> " " + i + ":" + i).collect(Collectors.joining());
        // Options with their points; * marks the default.
        int sum = options(sheet, R.id.plowed_fields_row, PlayerResultsViewModel::getPlowedFields, "*0-1:-1 2:1 3:2 4:3 5+:4")
                + options(sheet, R.id.grain_row, PlayerResultsViewModel::getGrain, "*0:-1 1-3:1 4-5:2 6-7:3 8+:4")
                + options(sheet, R.id.vegetable_row, PlayerResultsViewModel::getVegetable, "*0:-1 1:1 2:2 3:3 4+:4")
                + options(sheet, R.id.unused_fields_row, PlayerResultsViewModel::getUnusedFields,
                "*0:0 1:-1 2:-2 3:-3 4:-4 5:-5 6:-6 7:-7 8:-8 9:-9 10:-10 11:-11 12:-12 13+:-13")
                + options(sheet, R.id.fenced_pastures_row, PlayerResultsViewModel::getFencedPastures, "*0:-1 1:1 2:2 3:3 4+:4")
                + options(sheet, R.id.fenced_stables_row, PlayerResultsViewModel::getFencedStables, "*0:0 1:1 2:2 3:3 4:4")
                + options(sheet, R.id.sheep_row, PlayerResultsViewModel::getSheep, "*0:-1 1-3:1 4-5:2 6-7:3 8+:4")
                + options(sheet, R.id.wild_boar_row, PlayerResultsViewModel::getWildBoar, "*0:-1 1-2:1 3-4:2 5-6:3 7+:4")
                + options(sheet, R.id.cattle_row, PlayerResultsViewModel::getCattle, "*0:-1 1:1 2-3:2 4-5:3 6+:4")
                + options(sheet, R.id.clay_rooms_row, PlayerResultsViewModel::getClayRooms, "*0:0 1:1 2:2 3:3 4:4 5:5")
                + options(sheet, R.id.stone_rooms_row, PlayerResultsViewModel::getStoneRooms, "*0:0 1:2 2:4 3:6 4:8 5:10")
                + options(sheet, R.id.family_members_row, PlayerResultsViewModel::getFamilyMembers, "0:0 1:3 *2:6 3:9 4:12 5:15")
                + options(sheet, R.id.begging_cards_row, PlayerResultsViewModel::getBeggingCards,
                "*0:0 1:-3 2:-6 3:-9 4:-12 5:-15 6:-18 7:-21 8:-24 9:-27 10:-30 11+:-33")
                + options(sheet, R.id.horse_row, PlayerResultsViewModel::getHorses, horses)
                + options(sheet, R.id.ill_family_members_row, PlayerResultsViewModel::getIllFamilyMembers, "*0:0 1:-2 2:-4 3:-6 4:-8 5:-10");
        // Each options call ended on its row's last option, so sum is
        // 4+4+4-13+4+4+4+4+4+5+10+15-33+32-10 = 38. The evaluated sum must equal it, so the
        // remaining rows add nothing.
        sheet.findViewById(R.id.auswertung_button).performClick();
        idle();
        assertEquals(String.valueOf(sum), row(sheet, R.id.summe_row));
    }

    /**
     * Checks a complex row's default and points for each option, then picks the last option in
     * its dialog; returns that option's points.
     */
    private static int options(ScoreSheetActivityImpl sheet, int rowId,
                               Function<PlayerResultsViewModel, MutableLiveData<String>> points, String expected) {
        ViewGroup row = sheet.findViewById(rowId);
        TextView cell = (TextView) row.getChildAt(1);
        MutableLiveData<String> value = points.apply(sheet.getDataHolder().getPlayerResultsViewModelList().get(0));
        // Splitting on spaces and colons alternates option and points: "*0-1:-1 2:1" gives 0-1,
        // -1, 2, 1.
        String[] options = expected.replace("*", "").split("[ :]");
        // The token after the star, such as "0-1:-1", is the default as option and points. For
        // family members the star sits on 2, not on the first option.
        String defaultOption = expected.replaceAll(".*\\*([^ ]*).*", "$1");
        // A new sheet's cell shows the default option, and the view model holds its points.
        assertEquals(defaultOption, cell.getText() + ":" + value.getValue());
        // Every pair but the last is checked by setting the cell text, which must update the
        // points. The last pair is reached through the dialog instead.
        for (int i = 0; i < options.length - 2; i += 2) {
            cell.setText(options[i]);
            assertEquals(options[i + 1], value.getValue());
        }

        cell.performClick();
        idle();
        // Clicking the cell shows the option dialog under the tag multiOptionDialog.
        View dialog = sheet.getSupportFragmentManager().findFragmentByTag("multiOptionDialog").getView();
        // The title names the player, and the image is the very drawable of the row's icon.
        assertTrue(dialog.<TextView>findViewById(R.id.title).getText().toString().contains("Anna"));
        assertSame(((ImageView) row.getChildAt(0)).getDrawable(), dialog.<ImageView>findViewById(R.id.image).getDrawable());
        // The options are laid out as rows of buttons. Walking them in order collects the offered
        // labels and leaves the final button in last.
        ViewGroup lines = dialog.findViewById(R.id.scroll_view_content);
        List<String> offered = new ArrayList<>();
        TextView last = null;
        for (int line = 0; line < lines.getChildCount(); line++) {
            ViewGroup buttons = (ViewGroup) lines.getChildAt(line);
            for (int b = 0; b < buttons.getChildCount(); b++) {
                last = (TextView) buttons.getChildAt(b);
                offered.add(last.getText().toString());
            }
        }
        // The offered labels must equal the options with the star and the points removed.
        assertEquals(expected.replace("*", "").replaceAll(":[^ ]*", ""), String.join(" ", offered));
        last.performClick();
        idle();
        // Picking an option closes the dialog and sets both the cell and the points.
        assertNull(sheet.getSupportFragmentManager().findFragmentByTag("multiOptionDialog"));
        assertEquals(options[options.length - 2], cell.getText().toString());
        assertEquals(options[options.length - 1], value.getValue());
        // Returns the chosen option's points for the caller's sum.
        return Integer.parseInt(value.getValue());
    }

    @Test
    public void rowIconsOpenTheirDescriptionWithThatIcon() {
        PlayerFlows.addPlayers("Anna");
        MatchFlows.useExpansion(true);
        ScoreSheetActivityImpl sheet = MatchFlows.openSheet("Anna");
        ViewGroup rows = sheet.findViewById(R.id.scroll_view_content);
        int boxes = 0;
        // Starting at -1 takes the names row first, since it sits outside the scrolling rows.
        for (int i = -1; i < rows.getChildCount(); i++) {
            ViewGroup row = i < 0 ? sheet.findViewById(R.id.spieler_namen_row) : (ViewGroup) rows.getChildAt(i);
            ImageView icon = (ImageView) row.getChildAt(0);
            icon.performClick();
            idle();
            androidx.fragment.app.DialogFragment box = (androidx.fragment.app.DialogFragment) sheet.getSupportFragmentManager().findFragmentByTag("information");
            // The info box title is the icon's content description, and its image is the icon's
            // own drawable.
            assertEquals(icon.getContentDescription(), box.getView().<TextView>findViewById(R.id.info_box_title).getText().toString());
            assertSame(icon.getDrawable(), box.getView().<ImageView>findViewById(R.id.info_box_image).getDrawable());
            // Each box is closed before the next icon is clicked, so the tag lookup finds the
            // current one.
            box.getView().findViewById(R.id.info_box_close).performClick();
            idle();
            boxes++;
        }
        // 20 boxes: the names row plus 19 rows with the expansion on.
        assertEquals(20, boxes);
    }

    @Test
    public void shareWritesPictureAndOffersItThroughChooser() {
        PlayerFlows.addPlayers("Anna", "Ben");
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{1, 2});
        assertNotNull(optionsMenu(sheet).findItem(R.id.share_content));
        shadowOf(sheet).clickMenuItem(R.id.share_content);

        // The picture is written to images/image.png in the cache directory before the chooser
        // starts.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/image.png");
        assertTrue(picture.length() > 0);
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        // A chooser wraps a SEND intent that carries the picture as its stream.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content uri comes from the app's file provider authority, and read permission is
        // granted to the app that receives it.
        assertEquals("de.pelsaza.spiele.agricola.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/image.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The button container is visible once sharing has finished.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.button_container).getVisibility());
    }
}
