/*
 * Player selection screen for browsing match history. It keeps every match when filtering, fills
 * the list through MatchHistoryPlayerAdapter and shows the selection title; the rest of the screen
 * comes from AbstractPlayerSelectionActivity.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import android.app.Activity;
import android.view.View;

import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.function.Predicate;

public class SinglePlayerMatchHistoryActivity extends AbstractPlayerSelectionActivity {

    @Override
    protected Predicate<MatchViewModel> filterMatches(Activity activity) {
        // Accepts every match, so no match is left out for any player.
        return matchViewModel -> true;
    }

    @Override
    protected AbstractPlayerAdapter createPlayerAdapter() {
        return new MatchHistoryPlayerAdapter(playerListItems, this);
    }

    @Override
    protected int getPlayerSelectionTitleVisibility() {
        return View.VISIBLE;
    }
}
