package de.pelsaza.spiele.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * Ties one player and one result row to one match.
 */
@Data
@Entity
public class Participant
{
    @PrimaryKey(autoGenerate = true)
    private int participantId;
    private int matchId;
    private int playerId;
    private int playerResultsId;
    private int platzierung;
}
