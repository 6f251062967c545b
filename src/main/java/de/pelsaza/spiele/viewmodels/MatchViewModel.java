/*
 * Plain holder for one match: its id, the player count it started with, its duration, the players,
 * their result rows, a list of placements and a date string. The setters store the given
 * references as they are, so the lists stay shared with the caller and a change on either side
 * shows on both. equals, hashCode and toString cover every field.
 */
package de.pelsaza.spiele.viewmodels;

import androidx.lifecycle.ViewModel;

import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MatchViewModel extends ViewModel {

    private int matchId;
    private int originalNumberOfPlayers;
    private long matchDuration;
    /**
     * Declared as ArrayList, so the getter and setter require and expose that concrete type rather
     * than any List.
     */
    private ArrayList<Player> playerList;
    private List<PlayerResults> playerResultsList;
    private List<Integer> platzierung;

    private String datum;

    public List<Integer> getPlatzierung() {
        return platzierung;
    }

    public void setPlatzierung(final List<Integer> platzierung) {
        this.platzierung = platzierung;
    }

    public List<PlayerResults> getPlayerResultsList() {
        return playerResultsList;
    }

    public void setPlayerResultsList(final List<PlayerResults> playerResultsList) {
        this.playerResultsList = playerResultsList;
    }

    public ArrayList<Player> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(final ArrayList<Player> playerList) {
        this.playerList = playerList;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(final int matchId) {
        this.matchId = matchId;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(final String datum) {
        this.datum = datum;
    }

    public int getOriginalNumberOfPlayers() {
        return originalNumberOfPlayers;
    }

    public void setOriginalNumberOfPlayers(final int originalNumberOfPlayers) {
        this.originalNumberOfPlayers = originalNumberOfPlayers;
    }

    public long getMatchDuration() {
        return matchDuration;
    }

    public void setMatchDuration(final long matchDuration) {
        this.matchDuration = matchDuration;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MatchViewModel that = (MatchViewModel) o;
        // Lists are compared element by element through List.equals. Two models with equal ids but
        // players in a different order are therefore not equal.
        return matchId == that.matchId && originalNumberOfPlayers == that.originalNumberOfPlayers
                && matchDuration == that.matchDuration && Objects.equals(playerList, that.playerList)
                && Objects.equals(playerResultsList, that.playerResultsList)
                && Objects.equals(platzierung, that.platzierung) && Objects.equals(datum, that.datum);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals, which keeps the two consistent. Changing one
        // of the stored lists after the model is put in a hash set changes its hash.
        return Objects.hash(matchId, originalNumberOfPlayers, matchDuration, playerList, playerResultsList,
                platzierung, datum);
    }

    @Override
    public String toString() {
        // The player list is printed under the label playerListItems, not under its field name.
        return "MatchViewModel{" +
                "matchId=" + matchId +
                ", originalNumberOfPlayers=" + originalNumberOfPlayers +
                ", matchDuration=" + matchDuration +
                ", playerListItems=" + playerList +
                ", playerResultsList=" + playerResultsList +
                ", platzierung=" + platzierung +
                ", datum='" + datum + "'" +
                "}";
    }
}
