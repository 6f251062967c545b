package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.Player;

import java.util.List;

@Dao
public interface PlayerDaoAccess
{

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertPlayer(Player player);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updatePlayer(Player player);

    /**
     * Also deletes the player's Participant rows (ON DELETE CASCADE).
     */
    @Delete
    void deletePlayer(Player player);

    /**
     * A mutable list, since callers sort it in place; empty when there are no players.
     */
    @Query("SELECT * FROM Player")
    List<Player> fetchAllPlayers();

    /**
     * Returns null when no player has this id.
     */
    @Query("SELECT * FROM Player WHERE playerId = :playerId")
    Player fetchOnePlayerbyPlayerId(int playerId);

    @Query("SELECT playerName FROM Player WHERE playerId = :playerId")
    String fetchOnePlayerNamebyPlayerId(int playerId);
}
