package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.Participant;

import java.util.List;

@Dao
public interface ParticipantDaoAccess
{

    /**
     * The match, player and results it refers to must exist already.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertParticipant(Participant participant);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateParticipant(Participant participant);

    @Delete
    void deleteParticipant(Participant participant);

    /**
     * The id of the participant inserted last, since ids are only ever generated.
     */
    @Query("SELECT MAX(participantId) FROM Participant")
    int getLastParticipantId();

    @Query("SELECT * FROM Participant")
    List<Participant> fetchAllParticipants();

    /**
     * A mutable list, since callers sort it in place; empty when the match has no participants.
     */
    @Query("SELECT * FROM Participant WHERE matchId = :matchId")
    List<Participant> fetchParticipantsByMatchId(int matchId);

    /**
     * Returns null when no participant holds these results.
     */
    @Query("SELECT * FROM Participant WHERE playerResultsId = :playerResultsId")
    Participant fetchParticipantByPlayerResultsId(int playerResultsId);

    /**
     * Returns 0 when no participant holds these results.
     */
    @Query("SELECT matchId FROM Participant WHERE playerResultsId = :playerResultsId")
    int fetchMatchIdByPlayerResultsId(int playerResultsId);
}
