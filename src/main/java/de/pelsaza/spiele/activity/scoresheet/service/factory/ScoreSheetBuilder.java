package de.pelsaza.spiele.activity.scoresheet.service.factory;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CheckBoxTableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The class ScoreSheetBuilder.
 *
 * This builder class initializes and builds the ScoreSheetService class. It gets injected
 * with all needed configuration details by the scoreSheetActivities, that want to create
 * a ScoreSheetService.
 *
 * @param <T> the generic type
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 * @see de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity
 */
public class ScoreSheetBuilder<T extends BasePlayerResultsViewModel> extends AbstractScoreSheetHelper<T> {
    /**
     * The positive number rows.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     */
    private final List<TableRowModel<T, String>> positiveNumberRows = new ArrayList<>();

    /**
     * The negative number rows.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     */
    private final List<TableRowModel<T, String>> negativeNumberRows = new ArrayList<>();

    /**
     * The both signs number rows.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     */
    private final List<TableRowModel<T, String>> bothSignsNumberRows = new ArrayList<>();

    /**
     * The check box rows.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.CheckBoxTableRowModel
     */
    private final List<CheckBoxTableRowModel<T>> checkBoxRows = new ArrayList<>();

    /**
     * The complex rows.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow
     */
    private final List<CompelexTableRow<T>> complexTableRows = new ArrayList<>();

    /**
     * The tie breaker row.
     */
    private TieBreakerRow<T> tieBreakerRow;

    /**
     * Instantiates a new score sheet builder.
     *
     * @param scoreSheetActivity the score sheet activity
     * @param scoresheetResults the scoresheet results
     * @param numberOfUneditableResults the number of uneditable results
     * @param spielerNamenRowModel the spieler namen row model
     * @param summeRow the summe row
     * @param platzierungRow the platzierung row
     */
    private ScoreSheetBuilder(BaseScoreSheetActivity scoreSheetActivity,
                              List<T> scoresheetResults,
                              int numberOfUneditableResults,
                              TableRowModel<T, String> spielerNamenRowModel,
                              SummeRow<T> summeRow,
                              PlatzierungRow<T> platzierungRow) {
        // The constructor is private, so builder() is the only way to create an instance.
        super(scoreSheetActivity, scoresheetResults, numberOfUneditableResults, spielerNamenRowModel, summeRow, platzierungRow);
    }

    /**
     * Returns a new instance of the builder.
     *
     * @param scoreSheetActivity the score sheet activity
     * @param scoresheetResults the scoresheet results
     * @param numberOfUneditableResults the number of uneditable results
     * @param spielerNamenRowModel the spieler namen row model
     * @param summeRow the summe row model
     * @param platzierungRow the platzierung row model
     * @param <T> the generic type
     * @return the score sheet builder
     */
    public static <T extends BasePlayerResultsViewModel> ScoreSheetBuilder<T> builder(BaseScoreSheetActivity scoreSheetActivity,
                                                                                      List<T> scoresheetResults,
                                                                                      int numberOfUneditableResults,
                                                                                      TableRowModel<T, String> spielerNamenRowModel,
                                                                                      SummeRow<T> summeRow,
                                                                                      PlatzierungRow<T> platzierungRow) {
        // A static factory lets the compiler infer T from the arguments, so callers need not name
        // the player result type.
        return new ScoreSheetBuilder<>(scoreSheetActivity, scoresheetResults, numberOfUneditableResults, spielerNamenRowModel, summeRow, platzierungRow);
    }

    /**
     * Adds a positive number row.
     *
     * @param positiveNumberRow the positive number row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> addPostitiveNumberRow(TableRowModel<T, String> positiveNumberRow) {
        // Rows are kept in the order they are added. Duplicates and nulls are not rejected.
        positiveNumberRows.add(positiveNumberRow);
        return this;
    }

    /**
     * Adds a negative number row.
     *
     * @param negativeNumberRow the negative number row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> addNegativeNumberRow(TableRowModel<T, String> negativeNumberRow) {
        // Same rules as the positive rows: insertion order is kept, and duplicates and nulls are
        // accepted.
        negativeNumberRows.add(negativeNumberRow);
        return this;
    }

    /**
     * Adds a both signs number row.
     *
     * @param bothSignsNumberRow the both signs number row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> addBothSignsNumberRow(TableRowModel<T, String> bothSignsNumberRow) {
        // Same rules as the positive rows: insertion order is kept, and duplicates and nulls are
        // accepted.
        bothSignsNumberRows.add(bothSignsNumberRow);
        return this;
    }

    /**
     * Adds a check box row.
     *
     * @param checkBoxTableRowModel the check box table row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.CheckBoxTableRowModel
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> addCeckBoxRow(CheckBoxTableRowModel<T> checkBoxTableRowModel) {
        // Check box rows go into their own list, separate from the text rows. Insertion order is
        // kept.
        checkBoxRows.add(checkBoxTableRowModel);
        return this;
    }

    /**
     * Adds a complex row.
     *
     * @param complexRow the complex row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.CompelexTableRow
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> addComplexRow(CompelexTableRow<T> complexRow) {
        // Complex rows are stored in insertion order and handed to the service unchanged.
        complexTableRows.add(complexRow);
        return this;
    }

    /**
     * Sets the tie breaker row.
     *
     * @param tieBreakerRow the tie breaker row model
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow
     * @return the score sheet builder
     */
    public ScoreSheetBuilder<T> setTieBreakerRow(TieBreakerRow<T> tieBreakerRow) {
        // Only one tie breaker row is held. A second call replaces the first, and if this is never
        // called, build() passes null.
        this.tieBreakerRow =tieBreakerRow;
        return this;
    }

    /**
     * Builds and returns the ScoreSheetService.
     *
     * @return the score sheet service
     * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
     */
    public ScoreSheetService<T> build() {
        // The builder's own lists are passed, not copies. Rows added after build() go into the
        // same list objects, and two build() calls give services that share them.
        return new ScoreSheetService<>(scoreSheetActivity,
                numberOfUneditableResults,
                playerResults,
                spielerNamenRowModel,
                summeRow,
                platzierungRow,
                positiveNumberRows,
                negativeNumberRows,
                bothSignsNumberRows,
                checkBoxRows,
                complexTableRows,
                tieBreakerRow);
    }
}
