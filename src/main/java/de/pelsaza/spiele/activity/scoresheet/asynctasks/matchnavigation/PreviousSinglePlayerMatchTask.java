package de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation;

import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

/**
 * This asynctask queries for the previous match played by the given playerId regarding the first given playerResultsId {@link PlayerResultsDataHolder#getPlayerResultsViewModelList()}
 * <p></p>
 * The scoreSheet is then built with the previous match
 */
public class PreviousSinglePlayerMatchTask extends ShiftSinglePlayerMatchTask {

    public PreviousSinglePlayerMatchTask(final PlayerResultsDataHolder dataHolder, final int playerId, final PlayerResultViewModelMapper playerResultViewModelMapper) {
        super(dataHolder, playerId, playerResultViewModelMapper);
    }

    @Override
    protected int anchorPlayerResultsId() {
        // The first column is the anchor, so the search starts from the oldest match shown.
        return dataHolder.getPlayerResultsViewModelList().get(0).getPlayerResultsId();
    }

    @Override
    protected void modifyDataHolder(PlayerResultsViewModel playerResultsViewModel) {
        // Inserting at the front and dropping the last entry keeps the number of columns constant
        // and slides the window backward.
        dataHolder.getPlayerResultsViewModelList().add(0, playerResultsViewModel);
        dataHolder.getPlayerResultsViewModelList().remove(dataHolder.getPlayerResultsViewModelList().size() - 1);
    }

    @Override
    protected int nextMatchIndex(final int currentIndex) {
        // "Previous" means the preceding entry in the order fetchPlayerResultsByPlayerId returns.
        return currentIndex - 1;
    }
}
