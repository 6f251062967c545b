/*
 * Builds a multi-option score row whose five texts map to points through one static bidirectional
 * map, shared by every instance and player column, and passes it to MultiOptionsHandler without a
 * default value.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class PlowedFieldsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {

    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap = new DualLinkedHashBidiMap<>();

    static {
        displayTextPointsMap.put("0-1", -1);
        displayTextPointsMap.put("2", 1);
        displayTextPointsMap.put("3", 2);
        displayTextPointsMap.put("4", 3);
        displayTextPointsMap.put("5+", 4);
    }

    /**
     * Without a default, the handler takes the smallest value, -1, so unset or unparseable entries
     * display "0-1".
     */
    public PlowedFieldsHandler(MultiOptionsInitModel<PlayerResultsViewModel> multiOptionsInitModel) {

        super(multiOptionsInitModel, displayTextPointsMap, multiOptionsInitModel.getScoreSheetActivity().getApplication().getString(R.string.plowed_fields_options_template));

    }
}
