/*
 * Checks that the statistics start screen offers three radio options and starts on the first one
 * when nothing is stored. It also checks that each tapped option is written into the additional
 * settings of the app database, and that a reopened screen shows the stored option.
 */
package de.pelsaza.spiele.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.database.DatabaseHolder;

/** Job 32: the statistics start screen keeps the chosen expansion option. */
public class StatisticsStartTest extends AppTest {

    @Test
    public void expansionOptionIsOfferedAndStoredWhenChanged() {
        StatisticsStartActivity start = Screens.openStatistics();
        RadioGroup group = start.findViewById(R.id.moorbauern_statistics_radio_group);
        // The group must have exactly three options, because the later checks rely on their
        // positions: child 0 is the default and child 2 is the without-expansion choice.
        assertEquals(3, group.getChildCount());
        // Nothing chosen yet: all games.
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

        tap(start, R.string.statistics_without_moorbauern);
        assertEquals(MoorbauernStatisticsOption.WITHOUT_MOORBAUERN_EXPANSION,
                DatabaseHolder.getAppDatabase(start).additionalSettings().fetchAdditionalSettings().getMoorbauernStatisticsOption());

        // Opened again, the screen shows the stored option.
        RadioGroup again = Screens.openStatistics().findViewById(R.id.moorbauern_statistics_radio_group);
        assertTrue(((RadioButton) again.getChildAt(2)).isChecked());
        // This catches the default staying checked next to the restored option, since only one
        // button in the group may be checked.
        assertEquals(1, checkedCount(again));

        // The first screen instance is tapped again, so the stored value must be overwritten and
        // not kept from the earlier tap.
        tap(start, R.string.statistics_with_moorbauern);
        assertEquals(MoorbauernStatisticsOption.WITH_MOORBAUERN_EXPANSION,
                DatabaseHolder.getAppDatabase(start).additionalSettings().fetchAdditionalSettings().getMoorbauernStatisticsOption());
    }

    /**
     * Counts the checked buttons by adding 1 for each checked child, so an empty group gives 0.
     */
    private static int checkedCount(RadioGroup group) {
        int checked = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            checked += ((RadioButton) group.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return checked;
    }
}
