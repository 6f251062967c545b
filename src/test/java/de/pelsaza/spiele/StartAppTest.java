/*
 * Finds the launcher's activity through the package manager's launch intent rather than naming it,
 * then starts it. It checks that the player selection view is present and that the options menu
 * holds each listed entry but not the home entry.
 */
package de.pelsaza.spiele;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.pelsaza.spiele.view.PlayerSelectionView;

/** Starts the app as the launcher does: the player selection and the options menu show. */
public class StartAppTest extends AppTest {

    @Test
    public void launcherStartsPlayerSelectionWithMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName with asSubclass turns the launch component's name into an Activity class.
        // It fails the test if the target is not an activity.
        Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        assertNotNull(activity.<PlayerSelectionView>findViewById(R.id.player_selection_view));
        Menu menu = optionsMenu(activity);
        for (int id : new int[]{R.id.games_history, R.id.player_management, R.id.statistik, R.id.about,
                R.id.backup, R.id.settings, R.id.more_scoresheets, R.id.share_content}) {
            assertNotNull(menu.findItem(id));
        }
        // The start screen drops only its own entry.
        assertNull(menu.findItem(R.id.home));
    }
}
