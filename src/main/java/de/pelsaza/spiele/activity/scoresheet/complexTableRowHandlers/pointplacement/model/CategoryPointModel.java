/*
 * Lombok data holder linking a label id to a function that reads an Integer-to-Integer map from a
 * PlayerResultsViewModel, and to a list of LabelPointModel entries.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model;

import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class CategoryPointModel {
    private int labelID;
    private Function<PlayerResultsViewModel, Map<Integer, Integer>> getter;
    private List<LabelPointModel> labelPointModelList = new ArrayList<>();
}
