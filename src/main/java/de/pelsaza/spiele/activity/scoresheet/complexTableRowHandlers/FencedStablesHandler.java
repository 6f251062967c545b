/*
 * Supplies fenced-stable labels "0" to "4", each worth its own number in points, and passes them
 * with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class FencedStablesHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        // Insertion order is kept, and each points value may map to only one label.
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", 1);
        displayTextPointsMap.put("2", 2);
        displayTextPointsMap.put("3", 3);
        displayTextPointsMap.put("4", 4);
    }

    public FencedStablesHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.fenced_stables_options_template));

    }
}
