/*
 * Builds the score sheet service for this activity by registering every scoring row on the builder
 * passed in, then calling build. Each complex row ties a layout row to a getter on the player view
 * model and to a handler, and all handlers share one init model that holds the activity, the
 * column list, the count of read-only columns, a text view helper and the player name row. After
 * the fixed rows, a bonus row that takes positive numbers and a card points row that takes either
 * sign are added. Two further rows, horses and ill family members, are registered and shown only
 * when a column uses the expansion flag; otherwise they are hidden.
 */
package de.pelsaza.spiele.activity.scoresheet;

import android.view.View;
import android.view.ViewGroup;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.BeggingCardsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.CattleHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.ClayRoomsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.FamilyMembersInBedHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.FencedPasturesHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.FencedStablesHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.GrainHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.HealthyFamilyMembersHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.HorsesHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.MultiOptionsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.PlowedFieldsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.SheepHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.StoneRoomsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.UnusedFieldsHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.VegetableHandler;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.WildBoarsHandler;
import de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService;
import de.pelsaza.spiele.activity.scoresheet.service.factory.ScoreSheetBuilder;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.TextViewHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

/**
 * Concrete score sheet activity whose only job in this class is choosing which rows the sheet
 * contains.
 */
public class ScoreSheetActivityImpl extends BaseScoreSheetActivity {

    /**
     * Receives a builder that the caller has already given the player name, sum and placement
     * rows, and returns the built service. It calls findViewById, so the content view must already
     * be set before this runs.
     */
    @Override
    public ScoreSheetService<PlayerResultsViewModel> initializeScoreSheetService(ScoreSheetBuilder<PlayerResultsViewModel> scoreSheetBuilder) {
        // The helper and every row below read the same view model list from the data holder, so a
        // column index means the same player in every row.
        TextViewHelper<PlayerResultsViewModel, BaseScoreSheetActivity> textViewHelper = new TextViewHelper<>(this,
                getDataHolder().getPlayerResultsViewModelList());
        // A single init model is built once and handed to every handler, so any change to its
        // arguments affects all complex rows at the same time. It also carries its own player name
        // row, found by the same id as the name row on the builder.
        MultiOptionsHandler.MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel = new MultiOptionsHandler.MultiOptionsInitModel<>(this,
                getDataHolder().getPlayerResultsViewModelList(),
                getDataHolder().getNumberOfUneditableColumns(), textViewHelper, new TableRowModel<>(findViewById(R.id.spieler_namen_row), BasePlayerResultsViewModel::getPlayerName));
        // addComplexRow returns the builder, which lets the rows be chained; each call gives one
        // layout row, the getter that reads that row's value from a view model, and the handler
        // that manages it.
        scoreSheetBuilder.addComplexRow(
                new CompelexTableRow<>(findViewById(R.id.plowed_fields_row),
                        PlayerResultsViewModel::getPlowedFields,
                        new PlowedFieldsHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.grain_row),
                                PlayerResultsViewModel::getGrain,
                                new GrainHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.vegetable_row),
                                PlayerResultsViewModel::getVegetable,
                                new VegetableHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.unused_fields_row),
                                PlayerResultsViewModel::getUnusedFields,
                                new UnusedFieldsHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.fenced_pastures_row),
                                PlayerResultsViewModel::getFencedPastures,
                                new FencedPasturesHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.fenced_stables_row),
                                PlayerResultsViewModel::getFencedStables,
                                new FencedStablesHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.sheep_row),
                                PlayerResultsViewModel::getSheep,
                                new SheepHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.wild_boar_row),
                                PlayerResultsViewModel::getWildBoar,
                                new WildBoarsHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.cattle_row),
                                PlayerResultsViewModel::getCattle,
                                new CattleHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.clay_rooms_row),
                                PlayerResultsViewModel::getClayRooms,
                                new ClayRoomsHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.stone_rooms_row),
                                PlayerResultsViewModel::getStoneRooms,
                                new StoneRoomsHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.family_members_row),
                                PlayerResultsViewModel::getFamilyMembers,
                                new HealthyFamilyMembersHandler(multiOptionsInitModel)))
                .addComplexRow(
                        new CompelexTableRow<>(findViewById(R.id.begging_cards_row),
                                PlayerResultsViewModel::getBeggingCards,
                                new BeggingCardsHandler(multiOptionsInitModel)))
                .addPostitiveNumberRow(new TableRowModel<>(findViewById(R.id.bonus_cards_row), PlayerResultsViewModel::getBonusCards))
                .addBothSignsNumberRow(new TableRowModel<>(findViewById(R.id.card_points_row), PlayerResultsViewModel::getCardPoints));
        // Both expansion rows are looked up before the check, because they are needed in both
        // branches: to register and show them, or to hide them.
        ViewGroup horseRow = findViewById(R.id.horse_row);
        ViewGroup illFamilyMembersRow = findViewById(R.id.ill_family_members_row);
        // One column using the expansion is enough to add and show both rows for every column. An
        // empty list matches nothing, so the rows are hidden. These rows are registered after the
        // card points row, following the fixed rows.
        if (getDataHolder().getPlayerResultsViewModelList().stream().anyMatch(PlayerResultsViewModel::isMoorbauernExpansionUsed)) {
            scoreSheetBuilder.addComplexRow(
                    new CompelexTableRow<>(horseRow,
                            PlayerResultsViewModel::getHorses,
                            new HorsesHandler(multiOptionsInitModel)))
                    .addComplexRow(
                            new CompelexTableRow<>(illFamilyMembersRow,
                                    PlayerResultsViewModel::getIllFamilyMembers,
                                    new FamilyMembersInBedHandler(multiOptionsInitModel)));
            // Visibility is set explicitly in both branches, so the result does not depend on what
            // the layout declares.
            horseRow.setVisibility(View.VISIBLE);
            illFamilyMembersRow.setVisibility(View.VISIBLE);
        } else {
            horseRow.setVisibility(View.GONE);
            illFamilyMembersRow.setVisibility(View.GONE);
        }
        // Only the rows registered on this builder, including the ones it already held, go into
        // the returned service.
        return scoreSheetBuilder.build();
    }
}
