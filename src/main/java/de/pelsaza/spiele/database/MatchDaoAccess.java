package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.Match;

import java.util.List;

@Dao
public interface MatchDaoAccess
{

    /**
     * A matchId of 0 lets SQLite assign the id; read it back with getLastMatchId.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertMatch(Match match);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateMatch(Match match);

    /**
     * Also deletes the match's Participant rows (ON DELETE CASCADE).
     */
    @Delete
    void deleteMatch(Match match);

    /**
     * The id of the match inserted last, since ids are only ever generated; 0 for no matches.
     */
    @Query("SELECT MAX(matchId) FROM Match")
    int getLastMatchId();

    @Query("SELECT * FROM Match")
    List<Match> fetchAllMatches();

    /**
     * Returns null when no match has this id.
     */
    @Query("SELECT * FROM Match WHERE matchId = :matchId")
    Match fetchOneMatchbyMatchId(int matchId);

    @Query("SELECT * FROM Match WHERE numberOfPlayers > 1")
    List<Match> fetchMultiplayerMatches();

    @Query("SELECT * FROM Match WHERE numberOfPlayers = :numberOfPlayers")
    List<Match> fetchMatchesWithPlayerCount(int numberOfPlayers);
}
