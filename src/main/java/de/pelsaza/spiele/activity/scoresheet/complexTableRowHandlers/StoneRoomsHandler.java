/*
 * Gives a multi-option score row six room counts, each worth two points, so selecting the text "3"
 * stores the string "6" in the player's value.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class StoneRoomsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", 2);
        displayTextPointsMap.put("2", 4);
        displayTextPointsMap.put("3", 6);
        displayTextPointsMap.put("4", 8);
        displayTextPointsMap.put("5", 10);
    }

    /**
     * Without an explicit default the handler picks the smallest value, 0, whose text is "0", so
     * unset entries show "0".
     */
    public StoneRoomsHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.stone_rooms_options_template));

    }
}
