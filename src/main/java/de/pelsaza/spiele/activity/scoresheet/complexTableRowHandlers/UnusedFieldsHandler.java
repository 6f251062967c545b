/*
 * Gives a multi-option score row fourteen texts from "0" to "13+", costing one point each, so
 * choosing "4" stores "-4"; values must stay distinct for the reverse lookup from points to text.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class UnusedFieldsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", -1);
        displayTextPointsMap.put("2", -2);
        displayTextPointsMap.put("3", -3);
        displayTextPointsMap.put("4", -4);
        displayTextPointsMap.put("5", -5);
        displayTextPointsMap.put("6", -6);
        displayTextPointsMap.put("7", -7);
        displayTextPointsMap.put("8", -8);
        displayTextPointsMap.put("9", -9);
        displayTextPointsMap.put("10", -10);
        displayTextPointsMap.put("11", -11);
        displayTextPointsMap.put("12", -12);
        displayTextPointsMap.put("13+", -13);
    }

    /**
     * The default is passed explicitly because the handler would otherwise take the smallest
     * value, -13, and show "13+" for unset or unparseable entries; get("0") yields 0, so such
     * entries read "0" instead.
     */
    public UnusedFieldsHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, displayTextPointsMap.get("0"), multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.unused_fields_options_template));

    }
}
