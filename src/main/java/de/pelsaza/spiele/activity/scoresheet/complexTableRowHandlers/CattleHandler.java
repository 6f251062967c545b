/*
 * Maps cattle-count labels, some covering ranges such as "2-3", to score points and hands the
 * table with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class CattleHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        // None gives -1, not 0. Points must stay distinct, because the bidirectional map drops an
        // older label when a value repeats.
        displayTextPointsMap.put("0", -1);
        displayTextPointsMap.put("1", 1);
        displayTextPointsMap.put("2-3", 2);
        displayTextPointsMap.put("4-5", 3);
        displayTextPointsMap.put("6+", 4);
    }

    public CattleHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        super(model, displayTextPointsMap, model.getScoreSheetActivity().getApplication().getString(R.string.cattle_options_template));

    }
}
