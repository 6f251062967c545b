/*
 * Fills a score sheet table row with one text cell per player, and each cell shows the value
 * observed through the row's getter. Cells in editable columns open the placement points dialog
 * when clicked. Before the dialog is shown, this handler's placement model is copied into the
 * activity-scoped shared model, which is where the dialog reads its title, icon, categories and
 * setter. Text changes in editable cells can switch the activity into edit mode.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.ComplexTableRowHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.PlacementPointModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.TextViewHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

public class PlacementPointsHandler implements ComplexTableRowHandler<PlayerResultsViewModel> {
    public static final String PLACEMENT_POINTS_FRAGMENT_KEY = "placementPointsFragmentKey";
    private final BaseScoreSheetActivity scoreSheetActivity;
    private final TextViewHelper<PlayerResultsViewModel, BaseScoreSheetActivity> textViewHelper;
    private final PlacementPointModel placementPointModel;
    /**
     * The mapper has no fields, so one static instance serves every handler.
     */
    private static final CopyPointPlacementModelMapperImpl copyPointPlacementModelMapper = new CopyPointPlacementModelMapperImpl();

    public PlacementPointsHandler(BaseScoreSheetActivity scoreSheetActivity, TextViewHelper<PlayerResultsViewModel, BaseScoreSheetActivity> textViewHelper, PlacementPointModel placementPointModel) {
        this.scoreSheetActivity = scoreSheetActivity;
        this.textViewHelper = textViewHelper;
        this.placementPointModel = placementPointModel;
    }


    @Override
    public void fillTableRow(TableRowModel<PlayerResultsViewModel, String> tableRowModel) {
        for (int playerIndex = 0; playerIndex < scoreSheetActivity.getDataHolder().getPlayerResultsViewModelList().size(); playerIndex++) {
            addNewComplexTextBox(playerIndex, tableRowModel);
        }
    }

    private void addNewComplexTextBox(int playerIndex, TableRowModel<PlayerResultsViewModel, String> tableRowModel) {
        TextView textView = textViewHelper.createTextView(playerIndex, tableRowModel);
        textView.setSingleLine();
        tableRowModel.getTableRow().addView(textView);
        PlayerResultsViewModel playerResultsViewModel = scoreSheetActivity.getDataHolder().getPlayerResultsViewModelList().get(playerIndex);
        // Keeps the cell in step with the player's value. Each update goes through setText, so it
        // also reaches the text watcher added below.
        tableRowModel.getGetterMethod().apply(playerResultsViewModel).observe(scoreSheetActivity, textView::setText);

        // Players at positions below the count of uneditable columns get a read-only cell, with no
        // click handler and no watcher.
        if (playerIndex >= scoreSheetActivity.getDataHolder().getNumberOfUneditableColumns()) {
            textView.setOnClickListener(view -> showPlacementPointDialogue());
            textView.addTextChangedListener(new PlacementPointTextWatcher(scoreSheetActivity));
        }
    }

    private void showPlacementPointDialogue() {
        PlacementPointModel sharedPlacementPointModel = ViewModelProviders.of(scoreSheetActivity).get(PlacementPointModel.class);
        // Every handler shares the one activity-scoped model, so it is overwritten with this row's
        // data on each click, before the dialog reads it.
        copyPointPlacementModelMapper.mapPlacementPointModel(sharedPlacementPointModel, placementPointModel);

        // The dialog reuses this tag when it reopens itself after invalid input.
        PlacementPointsFragment.newInstance().show(scoreSheetActivity.getSupportFragmentManager(), PLACEMENT_POINTS_FRAGMENT_KEY);
    }

    private static class PlacementPointTextWatcher implements TextWatcher {
        private final BaseScoreSheetActivity baseScoreSheetActivity;

        public PlacementPointTextWatcher(BaseScoreSheetActivity scoreSheetActivity) {
            this.baseScoreSheetActivity = scoreSheetActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the cell's text starts edit mode, unless the uneditable column count
            // equals the number of players.
            if (baseScoreSheetActivity.getDataHolder().getNumberOfUneditableColumns() != baseScoreSheetActivity.getDataHolder().getPlayerResultsViewModelList().size()) {
                baseScoreSheetActivity.startEditMode();
            }
        }
    }
}
