/*
 * Describes a score-sheet row whose per-player value is a String LiveData and whose input is
 * handled by a ComplexTableRowHandler instead of by the row model itself.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.ComplexTableRowHandler;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.function.Function;

public class CompelexTableRow<T extends BasePlayerResultsViewModel> extends TableRowModel<T, String> {

    /**
     * Supplied by whoever builds the row and handed out unchanged; this model never calls it.
     */
    private final ComplexTableRowHandler<T> complexTableRowHandler;

    public CompelexTableRow(ViewGroup tableRow, Function<T, MutableLiveData<String>> getterMethod, ComplexTableRowHandler<T> complexTableRowHandler) {
        super(tableRow, getterMethod);
        this.complexTableRowHandler = complexTableRowHandler;
    }

    public ComplexTableRowHandler<T> getComplexTableRowHandler() {
        return complexTableRowHandler;
    }
}
