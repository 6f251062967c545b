/*
 * Row model for the tie-breaker row: the getter is fixed to getTieBreaker, and the NumberSignType
 * given at construction is stored and returned unchanged.
 */
package de.pelsaza.spiele.activity.scoresheet.service.factory.models;

import android.view.ViewGroup;

import de.pelsaza.spiele.activity.scoresheet.listeners.NumberSignType;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;

public class TieBreakerRow<T extends BasePlayerResultsViewModel> extends TableRowModel<T, String> {

    private final NumberSignType numberSignType;

    public TieBreakerRow(ViewGroup tableRow, NumberSignType numberSignType) {
        super(tableRow, T::getTieBreaker);
        this.numberSignType = numberSignType;
    }

    public NumberSignType getNumberSignType() {
        return numberSignType;
    }
}
