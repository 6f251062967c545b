/*
 * Opens the list of other score-sheet apps from the menu, checks which entries are shown, and
 * checks that a tap starts a store link, or the web link when only a browser can handle it.
 */
package de.pelsaza.spiele.links;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.morescoresheets.MoreScoresheetAppsActivity;

/** Links to the other score-sheet apps: the store, or the web page when no store app exists. */
public class MoreScoresheetAppsTest extends AppTest {

    @Test
    public void moreScoresheetAppsOpenStoreOrWebLink() throws Exception {
        MoreScoresheetAppsActivity more = openFromMenu(R.id.more_scoresheets, MoreScoresheetAppsActivity.class);
        // The agricola entry is hidden while the other three stay visible.
        assertEquals(View.GONE, more.findViewById(R.id.agricola).getVisibility());
        for (int id : new int[]{R.id.neom, R.id.fluegelschlag, R.id.materia_prima}) {
            assertEquals(View.VISIBLE, more.findViewById(id).getVisibility());
        }

        more.findViewById(R.id.neom).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.pelsaza.spiele.neom", store.getDataString());
        // The store link is started with no history, so it is not kept on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);

        // No store app: only a browser can open the link.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=de.pelsaza.spiele.fluegelschlag"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // The browser is registered for the http link alone, and checkActivities(true) makes
        // starting an intent with no handler fail, so the market link cannot open and the started
        // intent must carry the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.findViewById(R.id.fluegelschlag).performClick();
        assertEquals(web.getData(), shadowOf(more).getNextStartedActivity().getData());
    }
}
