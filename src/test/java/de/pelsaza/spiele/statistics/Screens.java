package de.pelsaza.spiele.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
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
        MainActivity main = MatchFlows.startApp();
        shadowOf(main).clickMenuItem(R.id.statistik);
        return MatchFlows.next(main, StatisticsStartActivity.class);
    }

    /** Taps the view showing this text (or the clickable parent holding it). */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!(view instanceof CompoundButton) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int textId) {
        tap(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a row's cells after its first (icon or name) cell. */
    static List<String> cells(ViewGroup row) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static List<String> cells(Activity activity, int rowId) {
        return cells((ViewGroup) activity.findViewById(rowId));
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
                lines.add(text(row.getChildAt(0)) + " " + String.join(" ", cells(row)));
            }
            tables.add(lines);
        }
        return tables;
    }
}
