/*
 * Recomputes each participant's stored place (platzierung) from the sums of their results, inside
 * one database transaction. migrate loads every Match, Participant and PlayerResults row through
 * DatabaseComplexMigrationHelper.getList and groups participants by match. For each eligible match
 * it sorts the matching results best first and lets calculateScoringPosition write places into the
 * in-memory Participant objects through setPlatzierung. Each participant of that match is then
 * written back with an UPDATE. Subclasses decide through three hooks whether a tie-breaker is
 * used, read its value while results are loaded, and supply it for comparisons.
 */
package de.pelsaza.spiele.database.util.migration;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class AbstractScoringPositionMigrationHelper {

    private static final String TAG = AbstractScoringPositionMigrationHelper.class.getName();

    /**
     * Any SQLException is logged and not rethrown; the transaction then ends without being marked
     * successful, so none of the updates are kept. A non-numeric summe makes parseInt throw a
     * NumberFormatException, which is not caught; the finally block still ends the transaction
     * unsuccessfully, and the exception propagates.
     */
    public void migrate(SupportSQLiteDatabase db) {
        db.beginTransactionNonExclusive();
        try {
            // All three tables are read completely into memory before any update runs.
            List<PlayerResults> playerResultsList = getPlayerResultList(db);
            List<Participant> participants = getParticipantList(db);
            List<Match> matchList = getMatchList(db);

            // Matches without participants get no key here, which is why the filter below falls
            // back to an empty list.
            Map<Integer, List<Participant>> participantsByMatch = participants.stream().collect(Collectors.groupingBy(Participant::getMatchId));

            // Only matches whose stored participant count equals numberOfPlayers are ranked, so a
            // match without participants is not. Participants of other matches keep their current
            // platzierung.
            matchList.stream().filter(match -> match.getNumberOfPlayers() == participantsByMatch.getOrDefault(match.getMatchId(), Collections.emptyList()).size())
                    .forEach(match -> {
                        // Each participant is matched to its PlayerResults by id through a linear
                        // search. Participants without a matching result become null and are
                        // dropped, so they get no new place but are still written back below with
                        // their old value.
                        calculateScoringPosition(participantsByMatch.get(match.getMatchId()).stream().map(participant ->
                                playerResultsList.stream().filter(
                                        playerResults -> playerResults.getPlayerResultsId() == participant.getPlayerResultsId())
                                        .findFirst().orElse(null))
                                .filter(Objects::nonNull)
                                .sorted((o1, o2) -> {
                                    // Subtracting o1 from o2 sorts the highest sum first:
                                    // comparing 30 with 20 yields 20 - 30 = -10, so 30 comes
                                    // first.
                                    int result = Integer.parseInt(o2.getSumme()) - Integer.parseInt(o1.getSumme());
                                    // On equal sums the higher tie-breaker value comes first;
                                    // without a tie-breaker, equal sums keep their relative order,
                                    // which calculateScoringPosition treats as a shared place.
                                    if (isTieBreakerUsed() && result == 0) {
                                        return getTieBreakerValue(o2) - getTieBreakerValue(o1);
                                    } else {
                                        return result;
                                    }
                                })
                                .collect(Collectors.toList()), participantsByMatch.get(match.getMatchId()));

                        // Every participant of the match is written, whether or not its place
                        // changed.
                        for (Participant participant : participantsByMatch.get(match.getMatchId())) {
                            db.execSQL("UPDATE Participant SET platzierung=" + participant.getPlatzierung() + " WHERE participantId=" + participant.getParticipantId() + ";");
                        }

                    });
            // Only reached when no exception was thrown, so all matches are committed together or
            // none are.
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e(TAG, "An error occurred while trying to update the scoring positions", exception);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Expects the results sorted best first; with none, nothing changes. Equal entries share a place,
     * and the next distinct entry skips the shared places: sums 30, 30, 20 give places 1, 1, 3.
     * counter is the number of entries holding the current place.
     */
    private void calculateScoringPosition(List<PlayerResults> sortedPlayerResults, List<Participant> participants) {
        if (sortedPlayerResults.isEmpty()) {
            return;
        }
        int platz = 1;
        // The best entry always takes place 1.
        setPlatzierung(sortedPlayerResults.get(0), platz, participants);
        int counter = 1;
        for (int i = 1; i < sortedPlayerResults.size(); i++) {
            // The test mirrors the comparator: in a list sorted best first, a lower sum, or an
            // equal sum with a lower tie-breaker, opens a new place, and anything else shares the
            // current one. With the tie-breaker on, sums 30, 30, 30 and tie-breakers 5, 5, 2 give
            // places 1, 1, 3.
            if (Integer.parseInt(sortedPlayerResults.get(i).getSumme()) < Integer.parseInt(sortedPlayerResults.get(i - 1).getSumme())
                    ||
                    // in case a tiebreaker system is used and both results have the same score - check if the current player has a smaller
                    // score in the tiebreaker, if so the player becomes a different rank
                    (isTieBreakerUsed() && Integer.parseInt(sortedPlayerResults.get(i).getSumme()) == Integer.parseInt(sortedPlayerResults.get(i - 1).getSumme()) &&
                            getTieBreakerValue(sortedPlayerResults.get(i)) < getTieBreakerValue(sortedPlayerResults.get(i - 1)))) {
                // Skips the places taken by the group that just ended, then starts a new group of
                // one.
                platz += counter;
                counter = 1;
            } else {
                counter++;
            }
            setPlatzierung(sortedPlayerResults.get(i), platz, participants);
        }
    }

    /**
     * Sets the place on the first participant whose playerResultsId matches; if there is none,
     * nothing changes.
     */
    private void setPlatzierung(PlayerResults playerResults, int platz, List<Participant> participants) {
        participants.stream().filter(participant -> participant.getPlayerResultsId() ==
                playerResults.getPlayerResultsId()).findFirst().ifPresent(participant -> participant.setPlatzierung(platz));
    }

    private List<Match> getMatchList(SupportSQLiteDatabase database) {
        return DatabaseComplexMigrationHelper.getList(database, "Match", cursor -> {
            Match match = new Match();
            match.setMatchId(cursor.getInt(cursor.getColumnIndex("matchId")));
            match.setNumberOfPlayers(cursor.getInt(cursor.getColumnIndex("numberOfPlayers")));
            return match;
        });
    }

    private List<Participant> getParticipantList(SupportSQLiteDatabase database) {
        return DatabaseComplexMigrationHelper.getList(database, "Participant", cursor -> {
            Participant participant = new Participant();
            participant.setParticipantId(cursor.getInt(cursor.getColumnIndex("participantId")));
            participant.setMatchId(cursor.getInt(cursor.getColumnIndex("matchId")));
            participant.setPlatzierung(cursor.getInt(cursor.getColumnIndex("platzierung")));
            participant.setPlayerResultsId(cursor.getInt(cursor.getColumnIndex("playerResultsId")));
            participant.setPlayerId(cursor.getInt(cursor.getColumnIndex("playerId")));
            return participant;
        });
    }

    /**
     * summe is kept as a string and parsed only when sorting and ranking. The tie-breaker hook is
     * called for each row only when a tie-breaker is used, so its column is read only then.
     */
    private List<PlayerResults> getPlayerResultList(SupportSQLiteDatabase database) {
        return DatabaseComplexMigrationHelper.getList(database, "PlayerResults", cursor -> {
            PlayerResults playerResults = new PlayerResults();
            playerResults.setPlayerResultsId(cursor.getInt(cursor.getColumnIndex("playerResultsId")));
            playerResults.setSumme(cursor.getString(cursor.getColumnIndex("summe")));
            if (isTieBreakerUsed()) {
                setTiebreakerValue(playerResults, cursor);
            }
            return playerResults;
        });
    }

    /**
     * Called only while isTieBreakerUsed returns true, for comparing results with equal sums.
     */
    protected abstract int getTieBreakerValue(PlayerResults playerResults);

    /**
     * Switches on both the tie-breaker read in getPlayerResultList and the tie-breaker
     * comparisons.
     */
    public abstract boolean isTieBreakerUsed();

    /**
     * Must copy the tie-breaker value from the cursor's current row into the given PlayerResults.
     */
    public abstract void setTiebreakerValue(PlayerResults playerResults, Cursor cursor);
}
