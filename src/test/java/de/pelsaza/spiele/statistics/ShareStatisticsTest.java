/*
 * Shares the picture from each of the three statistics screens that offer it. Each screen is
 * reached from one statistics start screen, with a single match played so there is data to draw.
 * Clicking the share entry must write a PNG into the cache and start a chooser wrapping a send
 * intent with a content URI and read permission.
 */
package de.pelsaza.spiele.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsActivity;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayerStatsActivity;
import de.pelsaza.spiele.activity.statistics.compareplayers.ComparePlayersSelectionActivity;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;
import de.pelsaza.spiele.view.PlayerSelectionView;

/** Job 21 on the statistics, compare and scoring-position screens: the picture goes to a chooser. */
public class ShareStatisticsTest extends AppTest {

    @Test
    public void shareOffersThePictureThroughFileProviderAndChooser() throws Exception {
        PlayerFlows.addPlayers("Anna", "Ben");
        MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{5, 1});
        // All three screens are followed from this one start screen.
        StatisticsStartActivity start = Screens.openStatistics();

        tap(start, R.string.layout_all_results);
        assertSharesPicture(follow(start, StatisticsActivity.class));

        start.findViewById(R.id.platzierung).performClick();
        assertSharesPicture(follow(start, ScoringPositionActivity.class));

        start.findViewById(R.id.compare_player_stats).performClick();
        ComparePlayersSelectionActivity selection = follow(start, ComparePlayersSelectionActivity.class);
        PlayerSelectionView view = selection.findViewById(R.id.player_selection_view);
        tap(view, "Anna");
        view.getContinueButton().performClick();
        // The compare screen needs a selection first; one player is enough.
        assertSharesPicture(follow(selection, ComparePlayerStatsActivity.class));
    }

    /**
     * The cached picture is deleted before the click, so a non-empty file afterwards shows it was
     * written by this share.
     */
    private static void assertSharesPicture(Activity screen) {
        assertNotNull(optionsMenu(screen).findItem(R.id.share_content));
        File picture = new File(screen.getCacheDir(), "images/image.png");
        picture.delete();
        shadowOf(screen).clickMenuItem(R.id.share_content);

        // The chooser wraps the real send intent in its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI for images/image.png; the read-grant flag lets the receiving
        // app open it.
        assertEquals(Uri.parse("content://de.pelsaza.spiele.agricola.fileprovider/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(picture.length() > 0);
    }
}
