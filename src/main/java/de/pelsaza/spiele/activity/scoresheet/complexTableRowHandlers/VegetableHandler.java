/*
 * Gives a multi-option score row five texts from "0" to "4+", scored -1 and then one point each
 * for 1 to 4, through the handler constructor without a default.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class VegetableHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1", 1);
        displayTextPointsMap.put("2", 2);
        displayTextPointsMap.put("3", 3);
        displayTextPointsMap.put("4+", 4);
    }

    /**
     * So the lowest value, -1, becomes the default and unset or unparseable entries display "0".
     */
    public VegetableHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.vegetable_options_template));

    }
}
