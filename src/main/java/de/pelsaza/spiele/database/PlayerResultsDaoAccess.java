/*
 * Room data-access interface for PlayerResults rows. It inserts, updates and deletes single rows,
 * and reads one row by id, all rows, or the rows tied to a player through the Participant table.
 * It also gives the highest stored sum for a player.
 */
package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.List;

@Dao
public interface PlayerResultsDaoAccess
{

    /**
     * With ABORT, inserting an id that is already taken throws and rolls back that statement.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertPlayerResults(PlayerResults playerResult);

    @Delete
    void deletePlayerResults(PlayerResults playerResult);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updatePlayerResults(PlayerResults playerResult);

    /**
     * The id of the row inserted last, since ids are only ever generated.
     */
    @Query("SELECT MAX(playerResultsId) FROM PlayerResults")
    int getLastPlayerResultsId();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM PlayerResults WHERE playerResultsId = :id")
    PlayerResults fetchPlayerResultsByPlayerResultsId(int id);

    /**
     * The IN subquery lists a results row once, even when several of the player's Participant rows
     * point to it.
     */
    @Query("SELECT * FROM PlayerResults WHERE playerResultsId IN (SELECT playerResultsId FROM Participant WHERE playerId=:id)")
    List<PlayerResults> fetchPlayerResultsByPlayerId(int id);

    /**
     * CAST makes MAX compare summe as a number. If summe is held as text, a plain MAX would rank
     * '9' above '50'.
     */
    @Query("SELECT MAX(CAST(summe AS INTEGER)) FROM PlayerResults WHERE playerResultsId IN (SELECT playerResultsId FROM Participant WHERE playerId=:id)")
    int fetchBestResultByPlayerId(int id);

    @Query("SELECT * FROM PlayerResults")
    List<PlayerResults> getAllPlayerResults();
}
