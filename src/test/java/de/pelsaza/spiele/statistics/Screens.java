package de.pelsaza.spiele.statistics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.StatisticsStartActivity;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;

/** The statistics screens as a user reaches them, and what they show. */
final class Screens {

    private Screens() {
    }

    /**
     * Anna, Ben and Cleo play a two-player match without the expansion (bonus cards 5, 1) and a
     * three-player match with it (2, 8, 4). Untouched rows add -1 (-2 with the expansion's horses),
     * so the sums are Anna 4, Ben 0 (places 1, 2) and Anna 0, Ben 6, Cleo 2 (places 3, 1, 2).
     */
    static void playMatches() {
        PlayerFlows.addPlayers("Anna", "Ben", "Cleo");
        MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{5, 1});
        MatchFlows.useExpansion(true);
        MatchFlows.playMatch(new String[]{"Anna", "Ben", "Cleo"}, new int[]{2, 8, 4});
    }

    /** The statistics start screen, opened through the options menu of the start screen. */
    static StatisticsStartActivity openStatistics() {
        return AppTest.openFromMenu(R.id.statistik, StatisticsStartActivity.class);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Each table as its title, match count and rows (cells joined by spaces). */
    static List<List<String>> tables(ScoringPositionActivity scoring) {
        List<List<String>> tables = new ArrayList<>();
        ViewGroup container = scoring.findViewById(R.id.tables_container);
        for (int t = 1; t < container.getChildCount(); t++) {
            View table = container.getChildAt(t);
            List<String> lines = new ArrayList<>(Arrays.asList(text(table.findViewById(R.id.scoring_positon_title)),
                    text(table.findViewById(R.id.scoring_positon_count_title))));
            ViewGroup rows = table.findViewById(R.id.scoring_position_table);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                lines.add(text(row.getChildAt(0)) + " " + String.join(" ", AppTest.cells(row)));
            }
            tables.add(lines);
        }
        return tables;
    }
}
