/*
 * Scores labels "0" to "5" at -2 points each, so "3" gives -6, and passes the table with a
 * localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class FamilyMembersInBedHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", -2);
        displayTextPointsMap.put("2", -4);
        displayTextPointsMap.put("3", -6);
        displayTextPointsMap.put("4", -8);
        displayTextPointsMap.put("5", -10);
    }

    public FamilyMembersInBedHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        // Unlike most handlers here, it supplies an extra argument: the points of label "0", which
        // is 0.
        super(model, displayTextPointsMap, displayTextPointsMap.get("0"), model.getScoreSheetActivity().getApplication().getString(R.string.ill_family_members_options_template));
    }
}
