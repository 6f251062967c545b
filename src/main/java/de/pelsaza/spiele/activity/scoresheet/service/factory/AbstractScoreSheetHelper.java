package de.pelsaza.spiele.activity.scoresheet.service.factory;

import de.pelsaza.spiele.activity.scoresheet.BaseScoreSheetActivity;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.SummeRow;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.List;

/**
 * The Class AbstractScoreSheetHelper.
 *
 * @param <T> the generic type
 * @see de.pelsaza.spiele.activity.scoresheet.service.ScoreSheetService
 * @see ScoreSheetBuilder
 */
public abstract class AbstractScoreSheetHelper<T extends BasePlayerResultsViewModel> {

    /**
     * The score sheet activity.
     */
    protected final BaseScoreSheetActivity scoreSheetActivity;

    /**
     * The spieler namen row model.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel
     */
    protected final TableRowModel<T, String> spielerNamenRowModel;

    /**
     * The summe row.
     */
    protected final SummeRow<T> summeRow;

    /**
     * The platzierung row.
     *
     * @see de.pelsaza.spiele.activity.scoresheet.service.factory.models.PlatzierungRow
     */
    protected final PlatzierungRow<T> platzierungRow;

    /**
     * The player results.
     *
     * @see de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel
     */
    protected final List<T> playerResults;

    /**
     * The number of results, which are not editable.
     */
    protected final int numberOfUneditableResults;

    /**
     * Instantiates a new abstract score sheet helper.
     *
     * @param scoreSheetActivity         the score sheet activity
     * @param scoresheetResults          the scoresheet results
     * @param numberOfUneditableResults  the number of uneditable results
     * @param spielerNamenRowModel       the spieler namen row model
     * @param summeRow                   the summe row model
     * @param platzierungRow             the platzierung row model
     */
    protected AbstractScoreSheetHelper(BaseScoreSheetActivity scoreSheetActivity,
                                       List<T> scoresheetResults,
                                       int numberOfUneditableResults,
                                       TableRowModel<T, String> spielerNamenRowModel,
                                       SummeRow<T> summeRow,
                                       PlatzierungRow<T> platzierungRow) {
        // None of the arguments is checked for null here; a null only surfaces once a subclass or
        // the built service uses it.
        this.scoreSheetActivity = scoreSheetActivity;
        this.spielerNamenRowModel = spielerNamenRowModel;
        this.summeRow = summeRow;
        this.platzierungRow = platzierungRow;
        // The list is kept by reference, not copied, so later changes made through the caller's
        // list show up here as well.
        this.playerResults = scoresheetResults;
        // Results at indices below this count are meant to be read-only; the value is not checked
        // against the size of the list.
        this.numberOfUneditableResults = numberOfUneditableResults;
    }
}
