/*
 * Room entity for a match, keyed by an id the caller assigns. matchDuration stays -1 until it is
 * set.
 */
package de.pelsaza.spiele.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

@Data
@Entity
public class Match
{
    @PrimaryKey
    private int matchId;
    private int numberOfPlayers;
    private String matchEndingTime;
    private long matchDuration = -1;
}
