/*
 * Exercises the app's Room database through DatabaseHolder under Robolectric: the version and
 * property row of a fresh database, DAO queries and the cascade when a player is deleted,
 * reopening after a file is copied over the live one, and migrations of hand-built older
 * databases. addPlayer and addMatch write rows the way the app does and read the new ids back by
 * name or as the last inserted id, so they give the right ids only when called one after another.
 * Every access goes through db(), so whatever the holder opens after a resetDatabase call is what
 * the next statement sees.
 */
package de.pelsaza.spiele.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.database.asyncTasks.ReadPlayerListTask;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.model.Settings;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

public class DatabaseTest extends AppTest
{
    /**
     * The Robolectric application; every helper passes it to DatabaseHolder, so they all work on
     * the same database file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asks the holder on each call rather than keeping the instance, which lets a resetDatabase
     * call in a test take effect at the next statement.
     */
    private AppDatabase db()
    {
        return DatabaseHolder.getAppDatabase(context);
    }

    /** The packageName of each DatabaseProperties row, as the backup import reads them. */
    private String packageNames()
    {
        try (Cursor cursor = db().query("SELECT packageName FROM DatabaseProperties", null))
        {
            StringBuilder names = new StringBuilder();
            while (cursor.moveToNext())
            {
                // Each name ends in a semicolon, so one row gives "name;" and two rows give
                // "a;b;", letting a single string comparison catch a duplicated row.
                names.append(cursor.getString(0)).append(';');
            }
            return names.toString();
        }
    }

    private int addPlayer(String name)
    {
        Player player = new Player();
        player.setPlayerName(name);
        player.setResourceName("PLAYER_IMAGE_1");
        db().playerDaoAccess().insertPlayer(player);
        // The id is found by scanning all players for the name: findFirst picks the first hit if
        // two players share it, and get() throws if nothing was stored under that name.
        return db().playerDaoAccess().fetchAllPlayers().stream().filter(p -> name.equals(p.getPlayerName())).findFirst().get().getPlayerId();
    }

    /** Stores a match the way the score sheet does: match, then per player results and participant. */
    private int addMatch(int[] playerIds, String[] sums)
    {
        Match match = new Match();
        match.setNumberOfPlayers(playerIds.length);
        db().matchDaoAccess().insertMatch(match);
        // getLastMatchId is read right after the insert, so it is this match's id only while
        // nothing else inserts matches in between.
        int matchId = db().matchDaoAccess().getLastMatchId();
        for (int i = 0; i < playerIds.length; i++)
        {
            PlayerResults results = new PlayerResults();
            results.setSumme(sums[i]);
            db().playerResultsDaoAccess().insertPlayerResults(results);
            Participant participant = new Participant();
            participant.setMatchId(matchId);
            participant.setPlayerId(playerIds[i]);
            // The results row is inserted before the participant, so the last results id is the
            // one just written and links this player's sum to the participant.
            participant.setPlayerResultsId(db().playerResultsDaoAccess().getLastPlayerResultsId());
            // Placement is the position in the arrays starting at 1, not a ranking by sum; in the
            // trio match Anna is 1, Ben 2 and Cleo 3.
            participant.setPlatzierung(i + 1);
            db().participantDaoAccess().insertParticipant(participant);
            assertEquals(participant.getPlayerResultsId(), db().participantDaoAccess().fetchParticipantByPlayerResultsId(participant.getPlayerResultsId()).getPlayerResultsId());
        }
        return matchId;
    }

    /**
     * The background step does nothing: the class exists only to call readPlayerList on the test
     * thread and read the protected playerList it fills, in the order the app sorts players.
     */
    private static class PlayerListReader extends ReadPlayerListTask<Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            return null;
        }

        List<String> sortedNames(Context context)
        {
            readPlayerList(context);
            return playerList.stream().map(Player::getPlayerName).collect(Collectors.toList());
        }
    }

    @Test
    public void freshDatabaseIsVersion5WithOnePackageNameRow()
    {
        // A fresh database holds exactly one DatabaseProperties row, the app's package name; after
        // resetDatabase the next open must still find one row, not add a second.
        assertEquals(context.getPackageName() + ";", packageNames());
        assertEquals(DataBaseConstants.DATA_BASE_VERSION, db().getOpenHelper().getWritableDatabase().getVersion());
        DatabaseHolder.resetDatabase();
        assertEquals(context.getPackageName() + ";", packageNames());
    }

    @Test
    public void storedMatchesReadBackSortedAndCascadeOnPlayerDelete()
    {
        int anna = addPlayer("Anna");
        int ben = addPlayer("Ben");
        int cleo = addPlayer("Cleo");
        addPlayer("Dora");
        int trio = addMatch(new int[]{anna, ben, cleo}, new String[]{"50", "10", "60"});
        int solo = addMatch(new int[]{ben}, new String[]{"20"});

        // Ids grow with insertion order. For the sort checked next, Ben has two results with best
        // 20, Cleo and Anna one each with 60 and 50, and Dora none, giving Ben, Cleo, Anna, Dora.
        assertTrue(solo > trio);
        // most results first, then the higher best sum; players without results last
        assertEquals(List.of("Ben", "Cleo", "Anna", "Dora"), new PlayerListReader().sortedNames(context));
        assertEquals(3, db().participantDaoAccess().fetchParticipantsByMatchId(trio).size());
        // Only the three-player match counts as multiplayer, and only the solo match has a player
        // count of 1.
        assertEquals(List.of(trio), db().matchDaoAccess().fetchMultiplayerMatches().stream().map(Match::getMatchId).collect(Collectors.toList()));
        assertEquals(List.of(solo), db().matchDaoAccess().fetchMatchesWithPlayerCount(1).stream().map(Match::getMatchId).collect(Collectors.toList()));
        // The solo match was added last, so the newest results row is Ben's sum of 20 there.
        int benSolo = db().playerResultsDaoAccess().getLastPlayerResultsId();
        assertEquals(solo, db().participantDaoAccess().fetchMatchIdByPlayerResultsId(benSolo));
        assertEquals("Ben", db().playerDaoAccess().fetchOnePlayerNamebyPlayerId(ben));

        // Deleting Ben removes his participant rows: the solo match is left with none, the trio
        // match with Anna and Cleo, and his results id no longer finds a participant.
        db().playerDaoAccess().deletePlayer(db().playerDaoAccess().fetchOnePlayerbyPlayerId(ben));

        assertTrue(db().participantDaoAccess().fetchParticipantsByMatchId(solo).isEmpty());
        assertEquals(2, db().participantDaoAccess().fetchParticipantsByMatchId(trio).size());
        assertNull(db().participantDaoAccess().fetchParticipantByPlayerResultsId(benSolo));

        // No settings row exists until one is inserted; the update below works on the re-fetched
        // row so it carries the stored key.
        assertNull(db().settingsDaoAccess().fetchSettings());
        Settings settings = new Settings();
        settings.setShowHintDialogue(true);
        db().settingsDaoAccess().insertSettings(settings);
        assertTrue(db().settingsDaoAccess().showHintText());
        settings = db().settingsDaoAccess().fetchSettings();
        settings.setShowHintDialogue(false);
        db().settingsDaoAccess().updateSettings(settings);
        assertFalse(db().settingsDaoAccess().showHintText());

        // The best result is the highest number, not the last text: 60 beats 9.
        addMatch(new int[]{cleo}, new String[]{"9"});
        assertEquals(60, db().playerResultsDaoAccess().fetchBestResultByPlayerId(cleo));
    }

    @Test
    public void resetThenGetOpensTheFileCopiedOverTheOldOne() throws Exception
    {
        addPlayer("Imported");
        // The backup is copied after a reset, and "Later" is added only afterwards, so it exists
        // in the live file alone and must be gone once the backup is restored.
        DatabaseHolder.resetDatabase();
        File backup = new File(context.getCacheDir(), "backup.db");
        File live = context.getDatabasePath(DataBaseConstants.DATABASE_NAME);
        FileUtils.copyFile(live, backup);
        addPlayer("Later");

        // what the backup import does
        context.deleteDatabase(DataBaseConstants.DATABASE_NAME);
        // Context.deleteDatabase removes the live file before the copy; resetDatabase then makes
        // the next db() call open the copied file rather than the instance that still holds
        // "Later".
        FileUtils.copyFile(backup, live);
        DatabaseHolder.resetDatabase();

        assertEquals(List.of("Imported"), db().playerDaoAccess().fetchAllPlayers().stream().map(Player::getPlayerName).collect(Collectors.toList()));
    }

    @Test
    public void version2PlacementsSkipMatchesWithoutParticipantsAndMissingResults()
    {
        SQLiteDatabase v2 = databaseBeforeVersion5();
        // Rows are written by column position of the older schema; in Participant the columns are
        // id, match, player, results id and placement, as the placement checks below bear out.
        v2.execSQL("INSERT INTO Player VALUES (1, 'Anna', 'PLAYER_IMAGE_1'), (2, 'Ben', 'PLAYER_IMAGE_2')");
        v2.execSQL("INSERT INTO PlayerResults (playerResultsId, summe) VALUES (1, '20'), (2, '30'), (3, '5')");
        // match 2 has no participants; in match 3 Anna's results are gone
        v2.execSQL("INSERT INTO `Match` VALUES (1, 2, 'a'), (2, 2, 'b'), (3, 2, 'c')");
        v2.execSQL("INSERT INTO Participant VALUES (1, 1, 1, 1, 1), (2, 1, 2, 2, 1), (3, 3, 1, 99, 7), (4, 3, 2, 3, 7)");
        // Setting the stored version to 2 and closing the file makes Room run its migrations from
        // version 2 when db() next opens it.
        v2.setVersion(2);
        v2.close();

        // Expected "2 1 7 1": in match 1 Ben's 30 beats Anna's 20, so their stored 1s become 2 and
        // 1; in match 3 Anna's results id 99 has no row, so her 7 stays and Ben, the only one
        // ranked, gets 1.
        assertEquals("2 1 7 1", db().participantDaoAccess().fetchAllParticipants().stream()
                .map(p -> String.valueOf(p.getPlatzierung())).collect(Collectors.joining(" ")));
        // Match 2 has no participants yet survives the migration, so all three matches are still
        // read back.
        assertEquals(3, db().matchDaoAccess().fetchAllMatches().size());
    }

    @Test
    public void version4DatabaseMigratesToTheValidatedVersion5Schema()
    {
        SQLiteDatabase v4 = databaseBeforeVersion5();
        v4.execSQL("INSERT INTO Player VALUES (1, 'Anna', 'PLAYER_IMAGE_1')");
        v4.execSQL("INSERT INTO PlayerResults (playerResultsId, summe) VALUES (1, '42')");
        v4.execSQL("INSERT INTO `Match` VALUES (1, 1, '2020-01-01')");
        v4.execSQL("INSERT INTO Participant VALUES (1, 1, 1, 1, -1)");
        v4.setVersion(4);
        v4.close();

        // The migration gives the existing match a duration of -1 and its results an unset
        // expansion flag, and adds the package-name row once.
        assertEquals(-1, db().matchDaoAccess().fetchOneMatchbyMatchId(1).getMatchDuration());
        assertFalse(db().playerResultsDaoAccess().fetchPlayerResultsByPlayerId(1).get(0).isMoorbauernExpansionUsed());
        assertEquals(context.getPackageName() + ";", packageNames());
        // Deleting the player on the migrated schema must also remove the participant, so the
        // cascade is in place after migration.
        db().playerDaoAccess().deletePlayer(db().playerDaoAccess().fetchOnePlayerbyPlayerId(1));
        assertTrue(db().participantDaoAccess().fetchAllParticipants().isEmpty());
    }
}
