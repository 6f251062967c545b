/*
 * Builds 33 horse-count labels and passes them with a localized title to the multi-option handler
 * base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class HorsesHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", -1);
        // Labels "1" to "32" score their own number, so "7" gives 7; "0" alone scores -1.
        for (int i = 1; i <= 32; i++) {
            displayTextPointsMap.put("" + i, i);
        }
    }

    public HorsesHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.horses_options_template));

    }
}
