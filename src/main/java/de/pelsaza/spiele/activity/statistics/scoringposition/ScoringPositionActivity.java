/*
 * Hosts the scoring-position tables and keeps two settings in activity-scoped ViewModels: absolute
 * versus percentage display, and which games to include by player selection. onCreate sets the
 * layout, obtains both models and then starts InitScoringPositionActivity with this activity.
 * SelectPlayersFragment later changes the selection and starts that task again. Sharing captures
 * only the tables container.
 */
package de.pelsaza.spiele.activity.statistics.scoringposition;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.statistics.asynctasks.InitScoringPositionActivity;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.Getter;

public class ScoringPositionActivity extends BaseActivity {

    private static ShareHelper SHARE_HELPER = new ShareHelper();

    private DisplayTypeHolderModel displayTypeHolderModel;
    private PlayerSelectionModel playerSelectionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoring_position);

        // Both models come from ViewModelProviders.of(this). SelectPlayersFragment asks with
        // requireActivity() and so receives these same instances.
        displayTypeHolderModel = ViewModelProviders.of(this).get(DisplayTypeHolderModel.class);

        playerSelectionModel = ViewModelProviders.of(this).get(PlayerSelectionModel.class);

        // The models are obtained before the task starts, so both getters already return them when
        // the task receives this activity.
        new InitScoringPositionActivity().execute(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.share_content == item.getItemId()) {
            // The first list is empty, and only tables_container is passed in the second.
            SHARE_HELPER.shareScreen(this, Collections.emptyList(), Collections.singletonList(findViewById(R.id.tables_container)));
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    public void selectPlayers(View view) {
        // The dialog is shown under the tag select_players_fragment in the support fragment
        // manager.
        SelectPlayersFragment selectPlayersFragment = SelectPlayersFragment.newInstance(this);
        selectPlayersFragment.show(getSupportFragmentManager(), "select_players_fragment");
    }

    public DisplayTypeHolderModel getDisplayTypeHolderModel() {
        return displayTypeHolderModel;
    }

    public PlayerSelectionModel getPlayerSelectionModel() {
        return playerSelectionModel;
    }

    @Getter
    public enum PlayerSelectionMode {
        /**
         * This mode uses the same string for both its description and its title.
         */
        SHOW_ALL_GAMES(R.string.show_all_games, R.string.show_all_games),
        FURTHER_PLAYERS_ALLOWED(R.string.further_players_allowed_description, R.string.further_players_allowed_title),
        ONLY_SELECTED_PLAYERS(R.string.only_selected_players_description, R.string.only_selected_players_title);

        private final int descriptionStringID;
        private final int titleStringID;

        PlayerSelectionMode(int descriptionStringID, int titleStringID) {
            this.descriptionStringID = descriptionStringID;
            this.titleStringID = titleStringID;
        }
    }

    /**
     * Lombok generates a getter for each field. Because the boolean field starts with "is", its
     * getter is isInPercentage().
     */
    @Getter
    public enum DisplayType {
        ABSOLUTE(R.string.absolute_radiobutton, false),
        PERCENTAGE(R.string.in_percent_radiobutton, true);
        private final int displayStringID;
        private final boolean isInPercentage;

        DisplayType(int displayStringID, boolean isInPercentage) {
            this.displayStringID = displayStringID;
            this.isInPercentage = isInPercentage;
        }
    }

    @Data
    public static class DisplayTypeHolderModel extends ViewModel {
        private DisplayType displayType = DisplayType.ABSOLUTE;
    }

    @Data
    public static class PlayerSelectionModel extends ViewModel {
        /**
         * Defaults to all games with an empty selection. SelectPlayersFragment changes the mode
         * when a radio button is checked and replaces selectedPlayers on Calculate.
         */
        private PlayerSelectionMode playerSelectionMode = PlayerSelectionMode.SHOW_ALL_GAMES;
        private List<Player> selectedPlayers = new ArrayList<>();
    }
}
