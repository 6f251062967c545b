/*
 * Common contract for objects that fill one score-sheet table row, given a row model with String
 * values.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TableRowModel;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

public interface ComplexTableRowHandler<T extends BasePlayerResultsViewModel> {
    void fillTableRow(final TableRowModel<T, String> model);
}
