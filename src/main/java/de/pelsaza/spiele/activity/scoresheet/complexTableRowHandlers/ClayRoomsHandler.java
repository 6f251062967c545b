/*
 * Supplies the clay-room row's labels "0" to "5", each worth its own number in points, and passes
 * them with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class ClayRoomsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    /**
     * Keeps labels in insertion order and allows lookup from points back to label, so each points
     * value may appear only once.
     */
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", 1);
        displayTextPointsMap.put("2", 2);
        displayTextPointsMap.put("3", 3);
        displayTextPointsMap.put("4", 4);
        displayTextPointsMap.put("5", 5);
    }

    public ClayRoomsHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.clay_rooms_options_template));

    }
}
