/*
 * Shows a dialog where each player is given a place in each category of the activity-scoped
 * placement model, then turns those places into points. For each category it builds a table with
 * one row per player and one radio button per label. Checking a button writes that label index
 * into the player's placement map, clears the rest of the row and re-disables places that ties
 * cover. On confirm, the points of the chosen places are summed per player, with tied players
 * splitting the points of every place their tie covers. The totals go to the model's setter as
 * strings.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.CategoryPointModel;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.LabelPointModel;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.PlacementPointModel;
import de.pelsaza.spiele.fragments.InfoBox;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;
import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PlacementPointsFragment extends DialogFragment {

    /**
     * Maps category index to player id to that player's radio buttons, in label order. It is
     * rebuilt each time the view is created and is read by the enabling logic and the point check.
     */
    private Map<Integer, Map<Integer, List<RadioButton>>> categoryRadioButtons;

    /**
     * Takes no arguments; all input comes from the activity-scoped view models.
     */
    public static <T extends BasePlayerResultsViewModel> PlacementPointsFragment newInstance() {
        return new PlacementPointsFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Stretches the dialog to full width while its height follows the content; the null
            // guard covers getDialog returning null.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.placement_point_fragment, container, false);
        // Both view models are scoped to the activity, so the dialog sees the same player list and
        // the same placement model that the row handler filled in before showing it.
        List<PlayerResultsViewModel> playerResultsViewModelList = ViewModelProviders.of(requireActivity())
                .get(PlayerResultsDataHolder.class)
                .getPlayerResultsViewModelList();
        PlacementPointModel placementPointModel = ViewModelProviders.of(requireActivity()).get(PlacementPointModel.class);

        TextView textView = rootView.findViewById(R.id.placement_point_title);
        textView.setText(placementPointModel.getTitleId());
        ImageView imageView = rootView.findViewById(R.id.placement_point_icon);
        Context context = rootView.getContext();
        imageView.setImageDrawable(context.getDrawable(placementPointModel.getImageId()));

        View cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(view -> {
            this.dismiss();
        });

        View okayButton = rootView.findViewById(R.id.okay_button);
        // calculatePoints may open an error box instead of storing points. The dialog is dismissed
        // either way, and in that case the box reopens a fresh dialog when it is closed.
        okayButton.setOnClickListener(view -> {
            calculatePoints(placementPointModel, playerResultsViewModelList);
            this.dismiss();
        });

        LinearLayout scrollViewContentLayout = rootView.findViewById(R.id.scroll_view_content);
        LinearLayout.LayoutParams wrappingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams weightedParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        categoryRadioButtons = new HashMap<>();

        for (int categoryIndex = 0; categoryIndex < placementPointModel.getCategoryPointModelList().size(); categoryIndex++) {
            CategoryPointModel categoryPointModel = placementPointModel.getCategoryPointModelList().get(categoryIndex);
            TextView categoryTitle = new TextView(context);
            categoryTitle.setTextAppearance(R.style.SubTitleTextView);
            categoryTitle.setGravity(Gravity.CENTER);
            categoryTitle.setText(categoryPointModel.getLabelID());
            scrollViewContentLayout.addView(categoryTitle);

            TableLayout tableLayout = new TableLayout(context);
            tableLayout.setLayoutParams(wrappingParams);
            scrollViewContentLayout.addView(tableLayout);

            TableRow headerRowCategory = new TableRow(context);
            headerRowCategory.setGravity(Gravity.CENTER);
            headerRowCategory.setLayoutParams(tableLayoutParams);
            tableLayout.addView(headerRowCategory);

            // Empty corner cell, so each label header sits above its column of radio buttons.
            TextView headerColumnPlayerName = new TextView(context);
            headerColumnPlayerName.setLayoutParams(weightedParams);

            headerRowCategory.addView(headerColumnPlayerName);
            categoryRadioButtons.put(categoryIndex, new HashMap<>());

            for (LabelPointModel labelPointModel : categoryPointModel.getLabelPointModelList()) {
                TextView headerColumnCategorieLabel = new TextView(context);
                headerColumnCategorieLabel.setText(labelPointModel.getLabelId());
                headerColumnCategorieLabel.setLayoutParams(weightedParams);
                headerRowCategory.addView(headerColumnCategorieLabel);
            }

            for (PlayerResultsViewModel playerResultsViewModel : playerResultsViewModelList) {
                TableRow playerRowCategory = new TableRow(context);
                playerRowCategory.setGravity(Gravity.CENTER);
                playerRowCategory.setLayoutParams(tableLayoutParams);
                tableLayout.addView(playerRowCategory);

                TextView playerName = new TextView(context);
                playerName.setText(playerResultsViewModel.getPlayerName().getValue());
                playerName.setLayoutParams(weightedParams);
                playerName.setTypeface(null, Typeface.BOLD);
                playerRowCategory.addView(playerName);

                List<LabelPointModel> labelPointModelList = categoryPointModel.getLabelPointModelList();
                categoryRadioButtons.get(categoryIndex).put(playerResultsViewModel.getPlayerId(), new ArrayList<>());

                for (int labelIndex = 0; labelIndex < labelPointModelList.size(); labelIndex++) {
                    // The buttons are not in a RadioGroup, so only one checked button per row is
                    // enforced by the listener below.
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setLayoutParams(weightedParams);
                    playerRowCategory.addView(radioButton);
                    categoryRadioButtons.get(categoryIndex).get(playerResultsViewModel.getPlayerId()).add(radioButton);

                    final int finalCategoryIndex = categoryIndex;
                    final int finalLabel = labelIndex;
                    radioButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                        if (checked) {
                            // Records the label index as this player's place for the category,
                            // keyed by category index, in the map returned by the category's
                            // getter.
                            categoryPointModel.getGetter().apply(playerResultsViewModel).put(finalCategoryIndex, finalLabel);

                            TableRow playerRow = (TableRow) compoundButton.getParent();

                            // Unchecking the other buttons fires their listeners with checked
                            // false, and those listeners do nothing.
                            for (int i = 0; i < playerRow.getChildCount(); i++) {
                                View view = playerRow.getChildAt(i);
                                if (view instanceof RadioButton && view != compoundButton) {
                                    RadioButton otherRadioButton = (RadioButton) view;
                                    if (otherRadioButton.isChecked()) {
                                        otherRadioButton.setChecked(false);
                                    }
                                }
                            }
                            // A changed place can start or end a tie, so the enabled state of the
                            // whole category is recomputed.
                            disableAllInvalidOptions(playerResultsViewModelList, categoryPointModel, finalCategoryIndex);
                        }
                    });
                }
            }
        }
        // Restores each player's stored place, or selects the last label when none is stored.
        // setChecked fires the listener above, so a player without a stored place gets the last
        // label index written into their map as well.
        for (Map.Entry<Integer, Map<Integer, List<RadioButton>>> categoryEntry : categoryRadioButtons.entrySet()) {
            for (Map.Entry<Integer, List<RadioButton>> playerEntry : categoryEntry.getValue().entrySet()) {
                PlayerResultsViewModel matchingPlayer = playerResultsViewModelList.stream().filter(player -> player.getPlayerId() == playerEntry.getKey()).findFirst().orElse(null);

                Integer index = placementPointModel.getCategoryPointModelList().get(categoryEntry.getKey()).getGetter().apply(matchingPlayer).get(categoryEntry.getKey());
                if (index == null) {
                    playerEntry.getValue().get(playerEntry.getValue().size() - 1).setChecked(true);
                } else {
                    playerEntry.getValue().get(index).setChecked(true);
                }
            }

        }
        // Runs once more after every button is restored, so each category's enabled state reflects
        // all final places.
        for (Integer categoryIndex : categoryRadioButtons.keySet()) {
            disableAllInvalidOptions(playerResultsViewModelList, placementPointModel.getCategoryPointModelList().get(categoryIndex), categoryIndex);
        }
        return rootView;
    }

    // Tied players occupy the following places too, so those places are disabled for all other players.
    private void disableAllInvalidOptions(List<PlayerResultsViewModel> playerResultsViewModelList, CategoryPointModel categoryPointModel, int categoryIndex) {
        // Starts with every button enabled, so places freed by a broken tie become selectable
        // again.
        categoryRadioButtons.get(categoryIndex).values().stream().flatMap(Collection::stream).forEach(radioButton -> radioButton.setEnabled(true));

        // A group of n players at place k blocks places k+1 to k+n-1 for every player outside the
        // group. Example with four labels: two players tied at place 0 disable index 1 for all the
        // others.
        TreeMap<Integer, List<PlayerResultsViewModel>> groupedPlayerResultsByPlacement = groupPlayerResultByPlacement(playerResultsViewModelList, categoryPointModel, categoryIndex);
        for (Map.Entry<Integer, List<PlayerResultsViewModel>> indexListEntry : groupedPlayerResultsByPlacement.entrySet()) {
            if (indexListEntry.getValue().size() > 1) {
                List<PlayerResultsViewModel> otherPlayerResultsViewModelList = new ArrayList<>(playerResultsViewModelList);
                // removeAll compares view models with equals, leaving only the players outside the
                // tie.
                otherPlayerResultsViewModelList.removeAll(indexListEntry.getValue());

                for (int i = 0; i < otherPlayerResultsViewModelList.size(); i++) {
                    PlayerResultsViewModel resultsViewModel = otherPlayerResultsViewModelList.get(i);
                    List<RadioButton> radioButtons = categoryRadioButtons.get(categoryIndex).get(resultsViewModel.getPlayerId());
                    for (int j = 1; j < indexListEntry.getValue().size(); j++) {
                        // The last label is never disabled, even when a tie would reach it.
                        // Example with three labels: three players tied at place 0 disable index
                        // 1, but index 2 stays enabled.
                        if (indexListEntry.getKey() + j < radioButtons.size() - 1) {
                            radioButtons.get(indexListEntry.getKey() + j).setEnabled(false);
                        }
                    }

                }
            }
        }
    }

    /**
     * Flattens every category and every player into one stream of buttons.
     */
    private Stream<RadioButton> getAllRadioButtons() {
        return categoryRadioButtons.values().stream().flatMap(mapOfPlayerIdToRadioButtons -> mapOfPlayerIdToRadioButtons.values().stream()).flatMap(Collection::stream);
    }

    void calculatePoints(PlacementPointModel placementPointModel, List<PlayerResultsViewModel> playerResultsViewModelList) {
        // A checked button that is disabled means a player sits on a place that a tie now covers.
        boolean containsDisabledSelectedInputPoint = getAllRadioButtons().anyMatch(radioButton -> radioButton.isChecked() && !radioButton.isEnabled());
        if (containsDisabledSelectedInputPoint) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            // Picks one of two message texts depending on whether any category has more than three
            // labels; with no categories the count is zero.
            int maxNumberOfLabelsInCategory = placementPointModel.getCategoryPointModelList().stream().map(v -> v.getLabelPointModelList().size()).max(Integer::compareTo).orElse(0);
            String message = maxNumberOfLabelsInCategory > 3 ? getString(R.string.invalid_placement_score_input_message) : getString(R.string.invalid_placement_score_input_message_2_scoring_positions);
            // Dismissing the box shows a new dialog under the same tag, so the places can be
            // corrected.
            InfoBox infoBox = InfoBox.newInstance(requireActivity(), InfoBoxViewModel.InfoBoxBuilder.builder(getString(R.string.invalid_placement_score_input_title), message)
                    .additionalDismissAction(() -> newInstance().show(fragmentManager, PlacementPointsHandler.PLACEMENT_POINTS_FRAGMENT_KEY))
                    .build());
            infoBox.show(fragmentManager, "invalid_input");
        } else {
            // Running totals, indexed like the player list, starting at zero for each player.
            List<Integer> playerIndexAffectedPoints = new ArrayList<>();
            for (int i = 0; i < playerResultsViewModelList.size(); i++) {
                playerIndexAffectedPoints.add(0);
            }
            for (int categoryIndex = 0; categoryIndex < placementPointModel.getCategoryPointModelList().size(); categoryIndex++) {
                CategoryPointModel categoryPointModel = placementPointModel.getCategoryPointModelList().get(categoryIndex);
                TreeMap<Integer, List<PlayerResultsViewModel>> groupedPlayerResultsByPlacement = groupPlayerResultByPlacement(playerResultsViewModelList, categoryPointModel, categoryIndex);

                for (Map.Entry<Integer, List<PlayerResultsViewModel>> indexListEntry : groupedPlayerResultsByPlacement.entrySet()) {
                    // Tied players share the points of all places they occupy.
                    int pointsOfPlaces = 0;
                    List<PlayerResultsViewModel> samePlacedPlayerList = indexListEntry.getValue();
                    int placeIndex = indexListEntry.getKey();
                    // Adds the points of the places from k onward, one place per tied player, and
                    // stops at the last label. Example: label points 5, 3, 1, 0 with two players
                    // tied at place 0 give 5 + 3 = 8.
                    for (int numberOfPlayerWithSamePlacement = 0; numberOfPlayerWithSamePlacement < samePlacedPlayerList.size(); numberOfPlayerWithSamePlacement++, placeIndex++) {
                        if (placeIndex < categoryPointModel.getLabelPointModelList().size()) {
                            pointsOfPlaces += categoryPointModel.getLabelPointModelList().get(placeIndex).getPoints();
                        } else {
                            break;
                        }
                    }
                    for (PlayerResultsViewModel playerResultsViewModel : indexListEntry.getValue()) {
                        int playerResultsViewModelIndex = playerResultsViewModelList.indexOf(playerResultsViewModel);
                        // Integer division gives each tied player an equal share and drops any
                        // remainder. 8 / 2 gives 4 each, but a tie on places worth 5 and 2 gives 7
                        // / 2 = 3 each. indexOf locates the player by equals.
                        playerIndexAffectedPoints.set(playerResultsViewModelIndex, playerIndexAffectedPoints.get(playerResultsViewModelIndex) + pointsOfPlaces / samePlacedPlayerList.size());
                    }
                }
            }
            for (int i = 0; i < playerResultsViewModelList.size(); i++) {
                PlayerResultsViewModel playerResultsViewModel = playerResultsViewModelList.get(i);
                // Each player's total over all categories is passed to the model's setter as a
                // decimal string.
                placementPointModel.getSetter().accept(playerResultsViewModel, String.valueOf(playerIndexAffectedPoints.get(i)));
            }
        }
    }

    private TreeMap<Integer, List<PlayerResultsViewModel>> groupPlayerResultByPlacement(List<PlayerResultsViewModel> playerResultsViewModelList, CategoryPointModel categoryPointModel, int categoryIndex) {
        // The TreeMap keeps groups sorted by ascending label index, so both callers handle ties
        // from index 0 upward.
        return playerResultsViewModelList.stream().collect(Collectors.groupingBy(v -> getPlacementIndex(categoryPointModel, categoryIndex, v), TreeMap::new, Collectors.toList()));
    }

    private Integer getPlacementIndex(CategoryPointModel categoryPointModel, int categoryIndex, PlayerResultsViewModel playerResultsViewModel) {
        Integer placementIndex = categoryPointModel.getGetter().apply(playerResultsViewModel).get(categoryIndex);
        // A player with no stored place for this category counts as being on the last label, which
        // matches the default selected when the dialog is built.
        return placementIndex == null ? categoryPointModel.getLabelPointModelList().size() - 1 : placementIndex;
    }
}
