/*
 * Copies a placement point model's title, image, category list and setter into an existing target,
 * so a shared instance can be refilled rather than replaced.
 */
package de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement;

import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.CategoryPointModel;
import de.pelsaza.spiele.activity.scoresheet.complexTableRowHandlers.pointplacement.model.PlacementPointModel;

import java.util.ArrayList;
import java.util.List;

public class CopyPointPlacementModelMapperImpl implements CopyPointPlacementModelMapper {

    @Override
    public void mapPlacementPointModel(PlacementPointModel target, PlacementPointModel source) {
        // A null source leaves every field of the target unchanged.
        if (source == null) {
            return;
        }
        target.setTitleId(source.getTitleId());
        target.setImageId(source.getImageId());

        // An existing target list is refilled in place, so anyone holding that list sees the new
        // entries. The category objects themselves are shared with the source, not copied. A null
        // source list sets the target's list to null.
        if (target.getCategoryPointModelList() != null) {
            final List<CategoryPointModel> sourceCategoryPointModelList = source.getCategoryPointModelList();
            if (sourceCategoryPointModelList != null) {
                target.getCategoryPointModelList().clear();
                target.getCategoryPointModelList().addAll(sourceCategoryPointModelList);
            } else {
                target.setCategoryPointModelList(null);
            }
        } else {
            final List<CategoryPointModel> sourceCategoryPointModelList = source.getCategoryPointModelList();
            if (sourceCategoryPointModelList != null) {
                List<CategoryPointModel> categoryPointModelList = new ArrayList<>(sourceCategoryPointModelList);
                target.setCategoryPointModelList(categoryPointModelList);
            }
        }

        target.setSetter(source.getSetter());
    }
}
