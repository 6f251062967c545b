/*
 * Player management screen built on AbstractPlayerSelectionActivity. It lists players through
 * PlayerManagementAdapter, shows an add-player button, hides the selection title and removes its
 * own menu entry. Every match passes the filter, and back returns to MainActivity.
 */
package de.pelsaza.spiele.activity.playermanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerAdapter;
import de.pelsaza.spiele.activity.playerselection.AbstractPlayerSelectionActivity;
import de.pelsaza.spiele.activity.playerselection.AddPlayerListener;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.function.Predicate;

public class PlayerManagementActivity extends AbstractPlayerSelectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is shown only on this screen; super.onCreate runs first so the layout exists
        // before findViewById.
        findViewById(R.id.addPlayerButton).setVisibility(View.VISIBLE);
        findViewById(R.id.addPlayerButton).setOnClickListener(new AddPlayerListener(this));
    }

    @Override
    protected AbstractPlayerAdapter createPlayerAdapter() {
        return new PlayerManagementAdapter(playerListItems, this);
    }

    @Override
    protected Predicate<MatchViewModel> filterMatches(Activity activity) {
        // Keeps every match, so no player's data is filtered out.
        return matchViewModel -> true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean defaultShow = super.onCreateOptionsMenu(menu);
        // Drops the menu link to this same screen after the base menu is built.
        menu.removeItem(R.id.player_management);
        return defaultShow;
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity instead of finishing.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected int getPlayerSelectionTitleVisibility() {
        return View.GONE;
    }

}
