package de.pelsaza.spiele;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.prematch.PreMatchActivityImpl;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.activity.settings.SettingsActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.view.PlayerSelectionView;

/** A match played through the app's screens, as a user plays it. */
public final class MatchFlows {

    private MatchFlows() {
    }

    /** The start screen, launched as the launcher does (it also creates the settings rows). */
    public static MainActivity startApp() {
        return AppTest.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Selects the named players in this order on the start screen and presses continue. */
    public static void selectAndContinue(MainActivity main, String... playerNames) {
        PlayerSelectionView view = main.findViewById(R.id.player_selection_view);
        for (String name : playerNames) {
            for (Player player : view.getPlayerPlayerButtonRelation().keySet()) {
                if (name.equals(player.getPlayerName())) {
                    view.getPlayerPlayerButtonRelation().get(player).performClick();
                }
            }
        }
        view.getContinueButton().performClick();
        AppTest.idle();
    }

    /** Opens a new score sheet for the named players, through the pre-match screen for several. */
    public static ScoreSheetActivityImpl openSheet(String... playerNames) {
        MainActivity main = startApp();
        selectAndContinue(main, playerNames);
        if (playerNames.length == 1) {
            return AppTest.follow(main, ScoreSheetActivityImpl.class);
        }
        PreMatchActivityImpl preMatch = AppTest.follow(main, PreMatchActivityImpl.class);
        preMatch.findViewById(R.id.startMatch).performClick();
        return AppTest.follow(preMatch, ScoreSheetActivityImpl.class);
    }

    /** Plays a match from the start screen, types the bonus cards and evaluates it. */
    public static ScoreSheetActivityImpl playMatch(String[] playerNames, int[] bonusCards) {
        ScoreSheetActivityImpl sheet = openSheet(playerNames);
        ViewGroup bonusRow = sheet.findViewById(R.id.bonus_cards_row);
        for (int i = 0; i < bonusCards.length; i++) {
            ((EditText) bonusRow.getChildAt(i + 1)).setText(String.valueOf(bonusCards[i]));
        }
        sheet.findViewById(R.id.auswertung_button).performClick();
        AppTest.idle();
        return sheet;
    }

    /** Sets the expansion checkbox on the settings screen, reached through the options menu. */
    public static void useExpansion(boolean used) {
        SettingsActivity settings = AppTest.openFromMenu(R.id.settings, SettingsActivity.class);
        ((CheckBox) settings.findViewById(R.id.useMoorbauernExpansionCheckbox)).setChecked(used);
        AppTest.idle();
    }
}
