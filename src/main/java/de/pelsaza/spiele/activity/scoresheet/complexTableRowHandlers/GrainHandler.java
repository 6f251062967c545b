/*
 * Maps grain amounts in bands such as "4-5" to points 1 through 4, with none at -1, and passes the
 * table with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class GrainHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        // Each band's points differ, as the bidirectional map requires; an amount of 6 falls in
        // "6-7" for 3 points.
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1-3", 1);
        displayTextPointsMap.put("4-5", 2);
        displayTextPointsMap.put("6-7", 3);
        displayTextPointsMap.put("8+", 4);
    }

    public GrainHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.grain_options_template));

    }
}
