/*
 * Row model for the placement row: the getter is fixed to each view model's getPlatzierung
 * LiveData, so callers only supply the view.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

public class PlatzierungRow<T extends BasePlayerResultsViewModel> extends TableRowModel<T, String> {

    public PlatzierungRow(ViewGroup tableRow) {
        super(tableRow, T::getPlatzierung);
    }
}
