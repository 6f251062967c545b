package de.pelsaza.spiele.activity.scoresheet.asynctasks.matchnavigation;

import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.database.util.PlayerResultViewModelMapper;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

/**
 * This asynctask queries for the next match played by the given playerId regarding the last given playerResultsId {@link PlayerResultsDataHolder#getPlayerResultsViewModelList()}
 * <p></p>
 * The scoreSheet is then built with the next match
 */
public class NextSinglePlayerMatchTask extends ShiftSinglePlayerMatchTask {

    public NextSinglePlayerMatchTask(final PlayerResultsDataHolder dataHolder, final int playerId, final PlayerResultViewModelMapper playerResultViewModelMapper) {
        super(dataHolder, playerId, playerResultViewModelMapper);
    }

    @Override
    protected int anchorPlayerResultsId() {
        // The last column is the anchor, so the search starts from the newest match shown.
        return dataHolder.getPlayerResultsViewModelList().get(dataHolder.getPlayerResultsViewModelList().size() - 1).getPlayerResultsId();
    }

    @Override
    protected void modifyDataHolder(PlayerResultsViewModel playerResultsViewModel) {
        // Appending first and then dropping index 0 keeps the number of columns constant and
        // slides the window forward.
        dataHolder.getPlayerResultsViewModelList().add(playerResultsViewModel);
        dataHolder.getPlayerResultsViewModelList().remove(0);
    }

    @Override
    protected int nextMatchIndex(final int currentIndex) {
        // "Next" means the following entry in the order fetchPlayerResultsByPlayerId returns.
        return currentIndex + 1;
    }
}
