/*
 * Immutable pairing of a player with the already formatted text of their match count, used as one
 * player list row. equals and hashCode compare both fields, so two items match only when both the
 * player and the text agree.
 */
package de.pelsaza.spiele.activity.playerselection.model;

import de.pelsaza.spiele.database.model.Player;

import java.util.Objects;

public class PlayerListItem {

    private final Player player;
    /**
     * Formatted once when the item is built. It does not change if matches change afterwards.
     */
    private final String numberOfMatchesText;

    public PlayerListItem(final Player player, final String numberOfMatchesText) {
        this.player = player;
        this.numberOfMatchesText = numberOfMatchesText;
    }

    public Player getPlayer() {
        return player;
    }

    public String getNumberOfMatchesText() {
        return numberOfMatchesText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayerListItem)) return false;
        PlayerListItem that = (PlayerListItem) o;
        return Objects.equals(player, that.player) &&
                Objects.equals(numberOfMatchesText, that.numberOfMatchesText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(player, numberOfMatchesText);
    }

    @Override
    public String toString() {
        return "PlayerListItem{" +
                "player=" + player +
                ", numberOfMatchesText='" + numberOfMatchesText + '\'' +
                '}';
    }
}
