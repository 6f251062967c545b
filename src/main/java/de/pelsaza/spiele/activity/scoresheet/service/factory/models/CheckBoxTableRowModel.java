/*
 * Describes one score-sheet row whose per-player value is a Boolean LiveData, as from a check box,
 * together with the points that a checked and an unchecked state are worth.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

import java.util.function.Function;

public class CheckBoxTableRowModel<T extends BasePlayerResultsViewModel> extends TableRowModel<T, Boolean> {

    /**
     * Points for a true value; notSelectedPoints is the counterpart for false, and both are fixed
     * at construction.
     */
    private final int selectedPoints;
    private final int notSelectedPoints;

    public CheckBoxTableRowModel(ViewGroup tableRow, Function<T, MutableLiveData<Boolean>> getterMethod, int selectedPoints, int notSelectedPoints) {
        super(tableRow, getterMethod);
        this.selectedPoints = selectedPoints;
        this.notSelectedPoints = notSelectedPoints;
    }

    public int getSelectedPoints() {
        return selectedPoints;
    }

    public int getNotSelectedPoints() {
        return notSelectedPoints;
    }
}
