/*
 * Defines the label-to-points table for one score-sheet row and passes it, with a localized
 * options title, to the shared multi-option handler base. Each further label costs 3 more points,
 * so "4" gives -12 and "11+" caps at -33.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class BeggingCardsHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", -3);
        displayTextPointsMap.put("2", -6);
        displayTextPointsMap.put("3", -9);
        displayTextPointsMap.put("4", -12);
        displayTextPointsMap.put("5", -15);
        displayTextPointsMap.put("6", -18);
        displayTextPointsMap.put("7", -21);
        displayTextPointsMap.put("8", -24);
        displayTextPointsMap.put("9", -27);
        displayTextPointsMap.put("10", -30);
        displayTextPointsMap.put("11+", -33);
    }

    public BeggingCardsHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        // The extra argument is the points for label "0", that is 0, looked up from the map.
        super(model, displayTextPointsMap, displayTextPointsMap.get("0"), model.getScoreSheetActivity().getApplication().getString(R.string.begging_cards_options_template));
    }
}
