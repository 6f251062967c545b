/*
 * Drives the start screen's options menu through every entry, using Robolectric shadows to click
 * items and read the intents each click starts. For each entry a fresh start screen is created,
 * the entry is clicked, and the opened screen is checked for an up arrow, for a menu without that
 * entry, and for whether it kept the share entry. Both up and the app's own home entry must then
 * start the start screen again.
 */
package de.pelsaza.spiele.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.about.AboutActivity;
import de.pelsaza.spiele.activity.backup.BackupActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementStartActivity;
import de.pelsaza.spiele.activity.morescoresheets.MoreScoresheetAppsActivity;
import de.pelsaza.spiele.activity.playermanagement.PlayerManagementActivity;
import de.pelsaza.spiele.activity.settings.SettingsActivity;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;

/** The options menu leads to each screen; each drops its own entries; up acts as Back. */
public class OptionsMenuTest extends AppTest {

    /**
     * Reads the next intent recorded on the shadow of `from` and compares its target class name,
     * so a click that starts nothing fails here on a null intent.
     */
    private static void assertStarted(Activity from, Class<?> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tests the DISPLAY_HOME_AS_UP bit of the support action bar's display options; the cast needs
     * an AppCompatActivity.
     */
    private static boolean upShown(Activity activity) {
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void optionsMenuLeadsToScreensThatDropTheirEntriesAndGoBackByUpArrow() throws Exception {
        // menu entry, the screen it opens, whether that screen drops the share entry
        Object[][] screens = {
                {R.id.games_history, MatchManagementStartActivity.class, true},
                {R.id.player_management, PlayerManagementActivity.class, true},
                {R.id.statistik, StatisticsStartActivity.class, true},
                {R.id.backup, BackupActivity.class, false},
                {R.id.settings, SettingsActivity.class, true},
                {R.id.more_scoresheets, MoreScoresheetAppsActivity.class, true},
                {R.id.about, AboutActivity.class, true}};
        // Baseline size of the start screen's menu, which every row's expected size is derived
        // from.
        int entries = optionsMenu(start(MainActivity.class, new Intent())).size();
        for (Object[] screen : screens) {
            int entry = (int) screen[0];
            boolean dropsShare = (boolean) screen[2];
            // A new start screen for each row, so the starts recorded by one row never meet the
            // next row's checks.
            MainActivity main = start(MainActivity.class, new Intent());
            assertEquals(false, upShown(main));
            shadowOf(main).clickMenuItem(entry);
            Activity opened = follow(main, (Class<? extends Activity>) screen[1]);
            assertEquals(true, upShown(opened));

            Menu menu = optionsMenu(opened);
            assertNull(menu.findItem(entry));
            // A true flag means the share entry is absent, as on settings; for backup the flag is
            // false, the entry stays, and the expected size equals `entries`.
            assertEquals(dropsShare, menu.findItem(R.id.share_content) == null);
            // The start screen dropped only its home entry, which every other screen has.
            assertEquals(entries + 1 - 1 - (dropsShare ? 1 : 0), menu.size());

            // Both the platform up id and the app's home entry are clicked; each check takes the
            // next recorded start, so each click must start the start screen by itself.
            shadowOf(opened).clickMenuItem(android.R.id.home);
            assertStarted(opened, MainActivity.class);
            shadowOf(opened).clickMenuItem(R.id.home);
            assertStarted(opened, MainActivity.class);
        }
    }
}
