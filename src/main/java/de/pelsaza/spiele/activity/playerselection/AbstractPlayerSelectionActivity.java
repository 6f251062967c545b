/*
 * Loads the stored players and matches off the main thread, then fills a RecyclerView with one row
 * per player and the number of matches that include them. readPlayerList creates a fresh item list
 * and starts a PlayerListTask on it. In the background step the task fills the inherited player
 * list and collects the matches accepted by the subclass filter. Its onPostExecute then runs on
 * the UI thread: it counts matches per player, appends PlayerListItem entries and installs the
 * adapter from createPlayerAdapter. Subclasses supply the match filter, the title visibility and
 * the adapter.
 */
package de.pelsaza.spiele.activity.playerselection;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.AbstractPlayerReaderActitivity;
import de.pelsaza.spiele.activity.playerselection.model.PlayerListItem;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.database.asyncTasks.ReadPlayerListTask;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class AbstractPlayerSelectionActivity extends AbstractPlayerReaderActitivity {

    /**
     * Set from the concrete class's simple name in onCreate. Being static, it is shared by every
     * instance and by the task, so it holds the name of whichever subclass was created last.
     */
    private static String TAG;

    /**
     * Replaced by a new list on each readPlayerList call. The task appends its items to that same
     * list object.
     */
    protected List<PlayerListItem> playerListItems;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_management);
        TAG = getClass().getSimpleName();

        Log.i(TAG, "start activity");

        readPlayerList();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean createSuccessfull = super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.share_content);
        return createSuccessfull;
    }


    @Override
    public void readPlayerList() {
        Log.i(TAG, "read player list");
        // The list is empty when handed to the task. It is filled only in onPostExecute, after
        // loading has finished.
        playerListItems = new ArrayList<>();
        new PlayerListTask(playerListItems).execute(this);
        // The title visibility is applied at once, before the background load completes.
        findViewById(R.id.title).setVisibility(getPlayerSelectionTitleVisibility());
    }

    /**
     * Decides which matches count toward each player's total. The task calls it from
     * doInBackground, so it runs off the UI thread.
     */
    protected abstract Predicate<MatchViewModel> filterMatches(Activity selectionActivity);

    protected abstract int getPlayerSelectionTitleVisibility();

    protected abstract AbstractPlayerAdapter createPlayerAdapter();

    /**
     * A static nested class, so it holds no implicit reference to an activity. The activity
     * arrives as the execute argument and is returned to onPostExecute.
     */
    private static class PlayerListTask
            extends ReadPlayerListTask<AbstractPlayerSelectionActivity, AbstractPlayerSelectionActivity> {

        private List<MatchViewModel> matchViewModels;
        private final List<PlayerListItem> playerListItems;


        public PlayerListTask(final List<PlayerListItem> playerListItems) {
            this.playerListItems = playerListItems;
        }

        @Override
        protected AbstractPlayerSelectionActivity doInBackground(
                final AbstractPlayerSelectionActivity... abstractPlayerSelectionActivities) {

            final AbstractPlayerSelectionActivity selectionActivity = abstractPlayerSelectionActivities[0];
            readPlayerList(selectionActivity);
            // The list returned by the MatchUtils helper is narrowed by the subclass predicate
            // before any counting.
            matchViewModels = MatchUtils.deleteMatchesWithoutPlayersAndReturnRest(selectionActivity).stream()
                    .filter(selectionActivity.filterMatches(selectionActivity))
                    .collect(Collectors.toList());

            return selectionActivity;
        }

        @Override
        protected void onPostExecute(final AbstractPlayerSelectionActivity selectionActivity) {
            // With no players, the empty-state message is shown and the divider hidden. Otherwise
            // the reverse applies.
            if (playerList.isEmpty()) {
                selectionActivity.findViewById(R.id.no_players_entered).setVisibility(View.VISIBLE);
                selectionActivity.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                selectionActivity.findViewById(R.id.no_players_entered).setVisibility(View.GONE);
                selectionActivity.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            for (final Player player : playerList) {
                // Each drawable is bounded to a square a quarter of the first screen dimension
                // wide; for example 1080 gives 270. requireNonNull throws if no drawable is found.
                final Drawable playerDrawable = ContextCompat.getDrawable(selectionActivity,
                        PlayerResourceModel.getByResourceName(player.getResourceName()));
                final int imageWidth = ScreenUtils.getRotatingScreenDimensions(selectionActivity)[0] / 4;
                Objects.requireNonNull(playerDrawable).setBounds(0, 0, imageWidth, imageWidth);

                // Counts matches whose player list contains this player, which relies on
                // Player.equals. For example, with 3 filtered matches and the player in 2 of them,
                // the count is 2.
                final int numberOfMatches = (int) matchViewModels.stream()
                        .filter(match -> match.getPlayerList().contains(player))
                        .count();

                // Exactly 1 uses the singular template; 0 and anything above 1 use the plural
                // template.
                final String numberOfMatchesText = numberOfMatches == 1 ?
                        String.format(
                                selectionActivity.getResources().getString(
                                        R.string.spielername_spielanzahl_singular_template),
                                numberOfMatches) :
                        String.format(
                                selectionActivity.getResources().getString(
                                        R.string.spielername_spielanzahl_plural_template),
                                numberOfMatches);
                playerListItems.add(new PlayerListItem(player, numberOfMatchesText));
            }

            final RecyclerView playerRecyclerView = selectionActivity.findViewById(R.id.playerList);
            playerRecyclerView.setLayoutManager(new LinearLayoutManager(selectionActivity));
            final RecyclerView.Adapter playerListItemAdapter = selectionActivity.createPlayerAdapter();
            playerRecyclerView.setAdapter(playerListItemAdapter);
            // Called after setAdapter, so the new adapter redraws from the list filled by the loop
            // above.
            playerListItemAdapter.notifyDataSetChanged();
            Log.i(TAG, String.format("%s players successfully read", playerList.size()));
        }
    }

}
