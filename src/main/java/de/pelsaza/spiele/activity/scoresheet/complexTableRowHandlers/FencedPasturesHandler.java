/*
 * Maps fenced-pasture counts to points, with "4+" covering four or more at 4 points, and hands the
 * table with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class FencedPasturesHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        // No pastures gives -1 rather than 0. Every points value must be unique in this
        // bidirectional map.
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1", 1);
        displayTextPointsMap.put("2", 2);
        displayTextPointsMap.put("3", 3);
        displayTextPointsMap.put("4+", 4);
    }

    public FencedPasturesHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.fenced_pastures_options_template));

    }
}
