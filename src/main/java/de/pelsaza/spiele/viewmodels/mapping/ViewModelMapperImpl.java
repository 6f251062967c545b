/*
 * Copies five fields from a source info box model onto an existing destination, overwriting its
 * values.
 */
package de.pelsaza.spiele.viewmodels.mapping;

import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;

public class ViewModelMapperImpl implements ViewModelMapper {

    @Override
    public void map(InfoBoxViewModel destModel, InfoBoxViewModel sourceModel) {
        // A null source leaves the destination unchanged, but the destination itself must be
        // non-null.
        if (sourceModel == null)
            return;

        destModel.setTitle(sourceModel.getTitle());
        destModel.setDescription(sourceModel.getDescription());
        destModel.setWebviewNeeded(sourceModel.isWebviewNeeded());
        destModel.setImageDrawable(sourceModel.getImageDrawable());
        destModel.setAdditionalDismissAction(sourceModel.getAdditionalDismissAction());
    }
}
