/*
 * Keeps one score sheet's state in a view model: the per-column result view models, the stored
 * match, how many leading columns are read-only, whether results still need storing, and the last
 * tie breaker message. The activity compares the list size with the uneditable count to decide
 * whether editing is possible.
 */
package de.pelsaza.spiele.activity.scoresheet;

import androidx.lifecycle.ViewModel;

import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayerResultsDataHolder extends ViewModel {

    /**
     * Count of read-only columns; startEditMode compares it with the list size.
     */
    private int numberOfUneditableColumns;

    /**
     * Null until the first add; callers check for null and empty before use.
     */
    private List<PlayerResultsViewModel> playerResultsViewModelList;

    private Match match;

    /**
     * Starts true, so a fresh holder counts as unsaved.
     */
    private boolean areResultsNotStored = true;

    private String tieBreakerMessage;

    public List<PlayerResultsViewModel> getPlayerResultsViewModelList() {
        return playerResultsViewModelList;
    }

    public void addPlayerResultsViewModel(PlayerResultsViewModel playerResultsViewModel) {
        // The list is created lazily on the first add.
        if (playerResultsViewModelList == null) {
            playerResultsViewModelList = new ArrayList<>();
        }
        playerResultsViewModelList.add(playerResultsViewModel);
    }

    public boolean areResultsNotStored() {
        return areResultsNotStored;
    }

    public void setAreResultsNotStored(boolean areResultsNotStored) {
        this.areResultsNotStored = areResultsNotStored;
    }

    public int getNumberOfUneditableColumns() {
        return numberOfUneditableColumns;
    }

    public void setNumberOfUneditableColumns(int numberOfUneditableColumns) {
        this.numberOfUneditableColumns = numberOfUneditableColumns;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public String getTieBreakerMessage() {
        return tieBreakerMessage;
    }

    public void setTieBreakerMessage(String tieBreakerMessage) {
        this.tieBreakerMessage = tieBreakerMessage;
    }

    /**
     * Equality and hashCode cover the column count, list, match and stored flag; the tie breaker
     * message is left out of them and of toString.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayerResultsDataHolder that = (PlayerResultsDataHolder) o;
        return numberOfUneditableColumns == that.numberOfUneditableColumns
                && areResultsNotStored == that.areResultsNotStored
                && Objects.equals(playerResultsViewModelList, that.playerResultsViewModelList)
                && Objects.equals(match, that.match);
    }

    @Override
    public int hashCode() {
        return Objects.hash(numberOfUneditableColumns, playerResultsViewModelList, match, areResultsNotStored);
    }

    @Override
    public String toString() {
        return "PlayerResultsDataHolder{numberOfUneditableColumns=" + numberOfUneditableColumns
                + ", playerResultsViewModelList=" + playerResultsViewModelList + ", match=" + match
                + ", areResultsNotStored=" + areResultsNotStored + "}";
    }
}
