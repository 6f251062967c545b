/*
 * Row model for the sum row, with the getter fixed to getSumme so only the row view is needed.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

public class SummeRow<T extends BasePlayerResultsViewModel> extends TableRowModel<T, String> {

    public SummeRow(ViewGroup tableRow) {
        super(tableRow, T::getSumme);
    }
}
