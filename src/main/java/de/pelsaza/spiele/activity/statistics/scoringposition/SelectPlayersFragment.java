/*
 * Dialog for choosing which games the scoring-position statistics cover, working on the
 * activity-scoped PlayerSelectionModel. Each PlayerSelectionMode gets a radio button that writes
 * its mode at once and hides the player picker for SHOW_ALL_GAMES. The picked players are stored
 * only on Calculate, which also restarts InitScoringPositionActivity and closes the dialog. Cancel
 * just dismisses, though a mode already chosen stays stored. After the picker finishes rendering,
 * toggling its first-position button selects every listed player or clears the selection.
 */
package de.pelsaza.spiele.activity.statistics.scoringposition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.asynctasks.InitScoringPositionActivity;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity.PlayerSelectionMode;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity.PlayerSelectionModel;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.view.PlayerSelectionView;

import java.util.ArrayList;
import java.util.List;

import static de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity.PlayerSelectionMode.SHOW_ALL_GAMES;

public class SelectPlayersFragment extends DialogFragment {

    public static SelectPlayersFragment newInstance(FragmentActivity activity) {
        return new SelectPlayersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ScrollView view = (ScrollView) inflater.inflate(R.layout.select_scoring_position_players_dialog, container, false);

        PlayerSelectionView playerSelectionView = view.findViewById(R.id.player_selection_view);
        int[] fixedScreenDimensions = ScreenUtils.getFixedScreenDimensions(getContext());
        // The width is the picker's scaling factor times the first value from
        // getFixedScreenDimensions, truncated by the int cast. For example, 0.8 × 1080 gives 864
        // px, and the radio group gets this width.
        double totalWidth = playerSelectionView.getTotalWidthScaling() * fixedScreenDimensions[0];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        Context context = view.getContext();

        // Scoping by requireActivity() yields the instance ScoringPositionActivity created, so
        // changes made here are visible there.
        PlayerSelectionModel playerSelectionModel = ViewModelProviders.of(requireActivity()).get(ScoringPositionActivity.PlayerSelectionModel.class);
        RadioGroup playerSelectionModeGroup = view.findViewById(R.id.player_selection_mode);
        playerSelectionModeGroup.setLayoutParams(layoutParams);

        // Initial visibility follows the stored mode; the radio listeners below keep it in step
        // afterwards.
        playerSelectionView.setVisibility(playerSelectionModel.getPlayerSelectionMode() == SHOW_ALL_GAMES ? View.GONE : View.VISIBLE);

        // Preselects the players stored by the last Calculate.
        playerSelectionView.setSelectedPlayerList(playerSelectionModel.getSelectedPlayers());
        // observeForever has no lifecycle owner, so this observer stays registered after the
        // dialog closes.
        playerSelectionView.getIsRenderingFinished().observeForever(b -> {
            // Only once rendering has finished does the player-button map hold the button for the
            // first-position player.
            if (b) {
                playerSelectionView.getPlayerPlayerButtonRelation().get(playerSelectionView.getFirstPositionPlayer()).observeCheckedState(new Observer<Boolean>() {
                    // skips the call the observer receives right after it is registered
                    private boolean isStupidInitialObserverRun = true;

                    @Override
                    public void onChanged(Boolean b) {
                        if (isStupidInitialObserverRun) {
                            isStupidInitialObserverRun = false;
                        } else {
                            // When checked, the selection is replaced by every player in the
                            // button map, in the map's key order.
                            if (b) {
                                playerSelectionView.getSelectedPlayerList().clear();
                                List<Player> players = new ArrayList<>(playerSelectionView.getPlayerPlayerButtonRelation().keySet());

                                playerSelectionView.setSelectedPlayerList(players);
                            } else {
                                // When unchecked, the selection is reset only if it is not already
                                // empty.
                                if (!playerSelectionView.getSelectedPlayerList().isEmpty()) {
                                    playerSelectionView.setSelectedPlayerList(new ArrayList<>());
                                }
                            }
                        }

                    }
                });
            }
        });
        ScoringPositionActivity activity = (ScoringPositionActivity) requireActivity();
        // Buttons are added in enum order, and the one matching the stored mode starts checked.
        for (PlayerSelectionMode value : PlayerSelectionMode.values()) {
            RadioButton radioButton = new RadioButton(context);
            playerSelectionModeGroup.addView(radioButton);
            radioButton.setText(value.getDescriptionStringID());
            // setChecked runs before the listener is attached, so the initial check does not write
            // back to the model.
            radioButton.setChecked(playerSelectionModel.getPlayerSelectionMode() == value);
            radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    // The mode is written immediately and is kept even if the dialog is then
                    // cancelled.
                    playerSelectionModel.setPlayerSelectionMode(value);
                    if (value == SHOW_ALL_GAMES) {
                        playerSelectionView.setVisibility(View.GONE);
                    } else {
                        playerSelectionView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        view.findViewById(R.id.cancel_button).setOnClickListener(cancelView -> {
            dismiss();
        });

        view.findViewById(R.id.calculate_button).setOnClickListener(calculateView -> {
            // Selected players reach the model only here; Cancel leaves the previous selection
            // unchanged.
            playerSelectionModel.setSelectedPlayers(playerSelectionView.getSelectedPlayerList());
            // Reruns the computation for the hosting activity with the updated model before the
            // dialog closes.
            new InitScoringPositionActivity().execute(activity);
            dismiss();
        });

        return view;
    }

}
