/*
 * Lombok data holder, also an AndroidX ViewModel, grouping a title id, an image id,
 * CategoryPointModel entries and a setter that writes a string into a PlayerResultsViewModel.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model;

import androidx.lifecycle.ViewModel;

import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.List;
import java.util.function.BiConsumer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class PlacementPointModel extends ViewModel {
    private int titleId;
    private int imageId;
    private List<CategoryPointModel> categoryPointModelList;
    private BiConsumer<PlayerResultsViewModel, String> setter;
}
