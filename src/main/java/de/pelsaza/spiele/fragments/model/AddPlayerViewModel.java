/*
 * Holds the player being added, starting as a new empty Player, and keeps the player's name as it
 * was when setPlayer was called.
 */
package de.pelsaza.spiele.fragments.model;

import androidx.lifecycle.ViewModel;

import de.pelsaza.spiele.database.model.Player;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class AddPlayerViewModel extends ViewModel {

    private Player player = new Player();

    private String initialPlayerName;

    public void setPlayer(Player player) {
        this.player = player;
        // Passing null replaces the player but leaves the name recorded from the previous player.
        if (player != null) {
            this.initialPlayerName = player.getPlayerName();
        }
    }
}
