/*
 * Gives a multi-option score row five count-range texts scored -1 to 4; the linked bidirectional
 * map keeps the pairs in the order they are put.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class WildBoarsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1-2", 1);
        displayTextPointsMap.put("3-4", 2);
        displayTextPointsMap.put("5-6", 3);
        displayTextPointsMap.put("7+", 4);
    }

    /**
     * No default is passed, so the handler uses the smallest value, -1, and unset or unparseable
     * entries display "0".
     */
    public WildBoarsHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.wild_boar_options_template));

    }
}
