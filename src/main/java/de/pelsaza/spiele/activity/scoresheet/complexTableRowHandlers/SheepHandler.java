/*
 * Gives a multi-option score row five count-range texts scored from -1 to 4, handed to
 * MultiOptionsHandler through its constructor that takes no default value.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class SheepHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1-3", 1);
        displayTextPointsMap.put("4-5", 2);
        displayTextPointsMap.put("6-7", 3);
        displayTextPointsMap.put("8+", 4);
    }

    /**
     * The handler then falls back to the lowest value, -1, so an unset or unparseable entry
     * displays "0".
     */
    public SheepHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.sheep_options_template));

    }
}
