/*
 * Robolectric tests for the screen between choosing players and the score sheet: drawing a start
 * player, handing everything on to the sheet, rotating start players across replays, and the
 * expansion checkbox. Tests reach the screen either from the start screen or by restarting a
 * finished sheet. They then advance the main looper's clock so the draw animation finishes before
 * its result is read. The expansion setting goes through the database, so a screen opened later
 * shows the choice made on an earlier one.
 */
package de.pelsaza.spiele.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.prematch.PreMatchActivityImpl;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;

/** Jobs 8-10 and the several-player branch of 17: the pre-match screen. */
public class PreMatchTest extends AppTest {

    /**
     * Used both to create the players and to select them, so the draw can only pick one of these
     * three names.
     */
    private static final String[] NAMES = {"Anna", "Ben", "Cleo"};

    /** Opens the pre-match screen from the start screen for the named players. */
    private static PreMatchActivityImpl openPreMatch(String... names) {
        MainActivity main = MatchFlows.startApp();
        MatchFlows.selectAndContinue(main, names);
        return follow(main, PreMatchActivityImpl.class);
    }

    /** The name shown once the animation has played (30 frames, 1675 ms). */
    private static String startPlayerShown(PreMatchActivityImpl preMatch) {
        // Must be called before the clock moves, because the name stays empty while the animation
        // runs. idleFor then advances the main looper by the animation's full length, after which
        // the name is set.
        TextView name = preMatch.findViewById(R.id.startplayer_name);
        assertEquals("", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1675));
        return name.getText().toString();
    }

    @Test
    public void drawStartPlayerAnimatesThenShowsName() {
        PlayerFlows.addPlayers(NAMES);
        PreMatchActivityImpl preMatch = openPreMatch(NAMES);

        AnimationDrawable animation = (AnimationDrawable) preMatch.<ImageView>findViewById(R.id.startplayer_image).getDrawable();
        assertEquals(31, animation.getNumberOfFrames());
        String startPlayer = startPlayerShown(preMatch);
        // The drawn name is one of the three selected players.
        assertTrue(Arrays.asList(NAMES).contains(startPlayer));

        // Start opens the score sheet with the extras it reads, the start player among them.
        preMatch.findViewById(R.id.startMatch).performClick();
        ScoreSheetActivityImpl sheet = follow(preMatch, ScoreSheetActivityImpl.class);
        ArrayList<Player> players = sheet.getIntent().getParcelableArrayListExtra("players");
        assertEquals(3, players.size());
        assertEquals(3, sheet.getIntent().getIntExtra("number_of_columns", 0));
        assertNotNull(sheet.getIntent().getStringExtra("starting_time"));
        List<Player> started = sheet.getIntent().getParcelableArrayListExtra("prematch_bonus_information");
        // The start player heads the list handed to the sheet.
        assertEquals(startPlayer, started.get(0).getPlayerName());
        // The names row holds three name cells plus its leading child.
        assertEquals(4, sheet.<ViewGroup>findViewById(R.id.spieler_namen_row).getChildCount());
    }

    @Test
    public void playAgainDrawsStartPlayerAmongThoseWhoHaveNotStarted() {
        PlayerFlows.addPlayers(NAMES);
        // playMatch has already drawn the first start player, whose name seeds the set of players
        // who have started.
        ScoreSheetActivityImpl sheet = MatchFlows.playMatch(NAMES, new int[]{1, 2, 3});
        List<Player> first = sheet.getIntent().getParcelableArrayListExtra("prematch_bonus_information");
        Set<String> started = new HashSet<>(Arrays.asList(first.get(0).getPlayerName()));
        for (int round = 2; round <= 4; round++) {
            sheet.findViewById(R.id.restartButton).performClick();
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            PreMatchActivityImpl preMatch = follow(sheet, PreMatchActivityImpl.class);
            String startPlayer = startPlayerShown(preMatch);
            // Once everyone has started, the draw begins anew.
            assertEquals(round == 4, started.contains(startPlayer));
            started.add(startPlayer);
            preMatch.findViewById(R.id.startMatch).performClick();
            sheet = follow(preMatch, ScoreSheetActivityImpl.class);
            // The list grows by one each round, to 2 and then 3, and falls back to 1 in round 4,
            // when the draw starts over with only the new start player.
            assertEquals(round == 4 ? 1 : round, sheet.getIntent().getParcelableArrayListExtra("prematch_bonus_information").size());
            // Evaluating makes the restart button available for the next round.
            sheet.findViewById(R.id.auswertung_button).performClick();
            idle();
        }
        // Over four rounds, each of the three players started at least once.
        assertEquals(3, started.size());
    }

    @Test
    public void expansionCheckboxShowsAndStoresSetting() {
        PlayerFlows.addPlayers("Anna", "Ben");
        PreMatchActivityImpl preMatch = openPreMatch("Anna", "Ben");
        ViewGroup content = preMatch.findViewById(R.id.scroll_view_content);
        // The checkbox is the last child of the scrolling content and starts unchecked when
        // nothing is stored.
        CheckBox expansion = (CheckBox) content.getChildAt(content.getChildCount() - 1);
        assertFalse(expansion.isChecked());

        expansion.performClick();
        idle();
        // A click stores the setting at once, before any match is started.
        assertTrue(DatabaseHolder.getAppDatabase(RuntimeEnvironment.getApplication()).additionalSettings()
                .fetchAdditionalSettings().isMoorbauernUsed());
        assertTrue(preMatch.findViewById(R.id.startMatch).isEnabled());

        // The next pre-match screen shows the stored setting.
        content = openPreMatch("Anna", "Ben").findViewById(R.id.scroll_view_content);
        // A fresh screen for the same players reads the stored setting back.
        assertTrue(((CheckBox) content.getChildAt(content.getChildCount() - 1)).isChecked());
    }
}
