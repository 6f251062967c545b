/*
 * Base holder that pairs a row view with a function picking, from a player's results view model,
 * the LiveData of type S shown in that row; subclasses fix S, the getter, or both, and may add
 * extra per-row data.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.function.Function;

public class TableRowModel<T extends BasePlayerResultsViewModel, S> {

    private final ViewGroup tableRow;
    private final Function<T, MutableLiveData<S>> getterMethod;

    public TableRowModel(ViewGroup tableRow, Function<T, MutableLiveData<S>> getterMethod) {
        this.tableRow = tableRow;
        this.getterMethod = getterMethod;
    }

    public ViewGroup getTableRow() {
        return tableRow;
    }

    public Function<T, MutableLiveData<S>> getGetterMethod() {
        return getterMethod;
    }
}
