/*
 * Scores healthy family members at 3 points each, labels "0" to "5", so "4" gives 12, and passes
 * the table with a localized title to the multi-option handler base.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;

public class HealthyFamilyMembersHandler extends MultiOptionsHandler<PlayerResultsViewModel> {
    private static final DualLinkedHashBidiMap<String, Integer> displayTextPointsMap;

    static {
        displayTextPointsMap = new DualLinkedHashBidiMap<>();
        displayTextPointsMap.put("0", 0);
        displayTextPointsMap.put("1", 3);
        displayTextPointsMap.put("2", 6);
        displayTextPointsMap.put("3", 9);
        displayTextPointsMap.put("4", 12);
        displayTextPointsMap.put("5", 15);
    }

    public HealthyFamilyMembersHandler(MultiOptionsInitModel<PlayerResultsViewModel> model) {
        // The extra argument is the points of label "2", which is 6, not of "0" as in the penalty
        // handlers.
        super(model, displayTextPointsMap, displayTextPointsMap.get("2"), model.getScoreSheetActivity().getApplication().getString(R.string.healthy_family_members_options_template));
    }
}
