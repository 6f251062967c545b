/*
 * Contract for copying one placement point model's values into an existing model instance in
 * place.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement;

import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.PlacementPointModel;

public interface CopyPointPlacementModelMapper {

    void mapPlacementPointModel(PlacementPointModel target, PlacementPointModel source);

}
