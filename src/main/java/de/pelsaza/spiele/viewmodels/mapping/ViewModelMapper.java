/*
 * Defines a contract for copying one info box view model's fields into another.
 */
package de.pelsaza.spiele.viewmodels.mapping;

import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;

public interface ViewModelMapper {
    void map(InfoBoxViewModel destModel, InfoBoxViewModel sourceModel);
}
