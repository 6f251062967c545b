/*
 * Stores and reads game score rows in the PlayerResults table through Room, one row per
 * PlayerResults object. Three adapters built once in the constructor turn an object into statement
 * arguments for insert, delete and update, and each write runs inside its own transaction on the
 * shared database. Reads build a pooled query, run it to a cursor, copy each column back through
 * the setters and then close the cursor and release the query. Score columns are strings that keep
 * nulls, and the expansion flag is stored as 1 or 0. The PlayerResults for one player are found
 * through a subquery on the Participant table.
 */
package de.pelsaza.spiele.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerResultsDaoAccess_Impl implements PlayerResultsDaoAccess {
  // Database used by every method and passed to each adapter; reads and writes both check it for a
  // suspending transaction before touching it.
  private final RoomDatabase __db;

  // Holds the INSERT statement and its binder; it is built once and reused for every
  // insertPlayerResults call.
  private final EntityInsertionAdapter<PlayerResults> __insertionAdapterOfPlayerResults;

  // Deletes by primary key only, so only playerResultsId of the passed object matters for which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter<PlayerResults> __deletionAdapterOfPlayerResults;

  // Rewrites every column of the row whose playerResultsId matches the passed object.
  private final EntityDeletionOrUpdateAdapter<PlayerResults> __updateAdapterOfPlayerResults;

  // Only stores the database and builds the three adapters; no SQL runs here, and the adapters
  // send their statements only when a write method uses them.
  public PlayerResultsDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerResults = new EntityInsertionAdapter<PlayerResults>(__db) {
      @Override
      public String createQuery() {
        // The 20 placeholders follow the column order of this list, and the bind method below must
        // fill them in that same order. OR ABORT makes a constraint conflict, such as a key
        // already in use, fail the statement and throw instead of replacing the row.
        return "INSERT OR ABORT INTO `PlayerResults` (`playerResultsId`,`summe`,`plowedFields`,`grain`,`vegetable`,`fencedPastures`,`fencedStables`,`sheep`,`wildBoar`,`cattle`,`horses`,`clayRooms`,`stoneRooms`,`familyMembers`,`cardPoints`,`bonusCards`,`unusedFields`,`beggingCards`,`illFamilyMembers`,`isMoorbauernExpansionUsed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerResults value) {
        // Because of nullif(?, 0) in the SQL, an id of 0 reaches the table as NULL, while any
        // other id, for example 7, is written as 7.
        stmt.bindLong(1, value.getPlayerResultsId());
        // Each text column follows the same pattern: a null getter result is bound as SQL NULL, so
        // a missing value reads back as null rather than as an empty string.
        if (value.getSumme() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSumme());
        }
        if (value.getPlowedFields() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlowedFields());
        }
        if (value.getGrain() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGrain());
        }
        if (value.getVegetable() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVegetable());
        }
        if (value.getFencedPastures() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFencedPastures());
        }
        if (value.getFencedStables() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFencedStables());
        }
        if (value.getSheep() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSheep());
        }
        if (value.getWildBoar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWildBoar());
        }
        if (value.getCattle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCattle());
        }
        if (value.getHorses() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHorses());
        }
        if (value.getClayRooms() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClayRooms());
        }
        if (value.getStoneRooms() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStoneRooms());
        }
        if (value.getFamilyMembers() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFamilyMembers());
        }
        if (value.getCardPoints() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCardPoints());
        }
        if (value.getBonusCards() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBonusCards());
        }
        if (value.getUnusedFields() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUnusedFields());
        }
        if (value.getBeggingCards() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBeggingCards());
        }
        if (value.getIllFamilyMembers() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIllFamilyMembers());
        }
        // SQLite has no boolean type, so the flag is written as an integer: true becomes 1 and
        // false becomes 0; the readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isMoorbauernExpansionUsed() ? 1 : 0;
        stmt.bindLong(20, _tmp);
      }
    };
    this.__deletionAdapterOfPlayerResults = new EntityDeletionOrUpdateAdapter<PlayerResults>(__db) {
      @Override
      public String createQuery() {
        // Fields other than the key are ignored, so a stale or partly filled object still deletes
        // the right row; an id with no row deletes nothing.
        return "DELETE FROM `PlayerResults` WHERE `playerResultsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerResults value) {
        // The only placeholder is the key, taken from the passed object.
        stmt.bindLong(1, value.getPlayerResultsId());
      }
    };
    this.__updateAdapterOfPlayerResults = new EntityDeletionOrUpdateAdapter<PlayerResults>(__db) {
      @Override
      public String createQuery() {
        // The statement has 21 placeholders: 20 for the SET list in column order and one for the
        // WHERE key. If no row has that key, the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `PlayerResults` SET `playerResultsId` = ?,`summe` = ?,`plowedFields` = ?,`grain` = ?,`vegetable` = ?,`fencedPastures` = ?,`fencedStables` = ?,`sheep` = ?,`wildBoar` = ?,`cattle` = ?,`horses` = ?,`clayRooms` = ?,`stoneRooms` = ?,`familyMembers` = ?,`cardPoints` = ?,`bonusCards` = ?,`unusedFields` = ?,`beggingCards` = ?,`illFamilyMembers` = ?,`isMoorbauernExpansionUsed` = ? WHERE `playerResultsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerResults value) {
        // Position 1 sets the key column to the object's own id, so the key stays the same;
        // position 21 below uses the same id to choose the row.
        stmt.bindLong(1, value.getPlayerResultsId());
        if (value.getSumme() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSumme());
        }
        if (value.getPlowedFields() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlowedFields());
        }
        if (value.getGrain() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGrain());
        }
        if (value.getVegetable() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVegetable());
        }
        if (value.getFencedPastures() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFencedPastures());
        }
        if (value.getFencedStables() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFencedStables());
        }
        if (value.getSheep() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSheep());
        }
        if (value.getWildBoar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWildBoar());
        }
        if (value.getCattle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCattle());
        }
        if (value.getHorses() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHorses());
        }
        if (value.getClayRooms() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getClayRooms());
        }
        if (value.getStoneRooms() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStoneRooms());
        }
        if (value.getFamilyMembers() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFamilyMembers());
        }
        if (value.getCardPoints() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCardPoints());
        }
        if (value.getBonusCards() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBonusCards());
        }
        if (value.getUnusedFields() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUnusedFields());
        }
        if (value.getBeggingCards() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBeggingCards());
        }
        if (value.getIllFamilyMembers() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIllFamilyMembers());
        }
        // Same 1 or 0 mapping as the insert binder, so updated and inserted rows store the flag
        // the same way.
        final int _tmp;
        _tmp = value.isMoorbauernExpansionUsed() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        // This is the WHERE argument; it must match the key bound at position 1, which it does
        // because both come from getPlayerResultsId.
        stmt.bindLong(21, value.getPlayerResultsId());
      }
    };
  }

  // Inserts one row inside a transaction; if the insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the work back. No key is returned, so a caller that needs the
  // stored id must read it back separately.
  @Override
  public void insertPlayerResults(final PlayerResults playerResult) {
    // Room throws here if the call is made inside a suspending transaction, which this blocking
    // method cannot join.
    __db.assertNotSuspendingTransaction();
    // When a caller already holds a transaction, this one nests inside it, and a failure here
    // makes the outer transaction roll back as well.
    __db.beginTransaction();
    try {
      // The adapter binds the object into its cached INSERT statement and runs it; a constraint
      // conflict surfaces as an exception from this call.
      __insertionAdapterOfPlayerResults.insert(playerResult);
      // Must come after the insert and before endTransaction; skipping it would make
      // endTransaction discard the insert.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed and the database never
      // stays locked by this call.
      __db.endTransaction();
    }
  }

  // Deletes the row with the object's key inside a transaction, with the same commit-or-roll-back
  // handling as the insert.
  @Override
  public void deletePlayerResults(final PlayerResults playerResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were affected, but that count is dropped here, so deleting a
      // missing row looks the same as a real delete.
      __deletionAdapterOfPlayerResults.handle(playerResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the object over the stored row with the same key, inside its own
  // transaction; to change one field, a caller must pass an object whose other fields are already
  // filled, since each field is written back as given.
  @Override
  public void updatePlayerResults(final PlayerResults playerResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict aborts the statement and throws, and the transaction is then rolled
      // back by the finally block.
      __updateAdapterOfPlayerResults.handle(playerResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getLastPlayerResultsId() {
    // On an empty table, MAX returns one row holding NULL, and moveToFirst still succeeds.
    final String _sql = "SELECT MAX(playerResultsId) FROM PlayerResults";
    // The query takes no arguments, so it is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks Room not to copy the cursor into memory, so the cursor reads from the
    // database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // This reports the highest stored key, not a row count: with ids 1, 2 and 5 it returns 5
        // even though only three rows exist.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when reading
      // throws, so the pooled query can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by primary key and returns a fully filled object, or null when no row has
  // that id.
  @Override
  public PlayerResults fetchPlayerResultsByPlayerResultsId(final int id) {
    final String _sql = "SELECT * FROM PlayerResults WHERE playerResultsId = ?";
    // One argument slot is reserved for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound by position; the SQL has a single placeholder, so index 1 is its only valid
    // slot.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name rather than by position, so the lookup does not depend on the
      // column order of SELECT *; a missing column throws an IllegalArgumentException here, before
      // any row is read.
      final int _cursorIndexOfPlayerResultsId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerResultsId");
      final int _cursorIndexOfSumme = CursorUtil.getColumnIndexOrThrow(_cursor, "summe");
      final int _cursorIndexOfPlowedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "plowedFields");
      final int _cursorIndexOfGrain = CursorUtil.getColumnIndexOrThrow(_cursor, "grain");
      final int _cursorIndexOfVegetable = CursorUtil.getColumnIndexOrThrow(_cursor, "vegetable");
      final int _cursorIndexOfFencedPastures = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedPastures");
      final int _cursorIndexOfFencedStables = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedStables");
      final int _cursorIndexOfSheep = CursorUtil.getColumnIndexOrThrow(_cursor, "sheep");
      final int _cursorIndexOfWildBoar = CursorUtil.getColumnIndexOrThrow(_cursor, "wildBoar");
      final int _cursorIndexOfCattle = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle");
      final int _cursorIndexOfHorses = CursorUtil.getColumnIndexOrThrow(_cursor, "horses");
      final int _cursorIndexOfClayRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "clayRooms");
      final int _cursorIndexOfStoneRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneRooms");
      final int _cursorIndexOfFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "familyMembers");
      final int _cursorIndexOfCardPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPoints");
      final int _cursorIndexOfBonusCards = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCards");
      final int _cursorIndexOfUnusedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "unusedFields");
      final int _cursorIndexOfBeggingCards = CursorUtil.getColumnIndexOrThrow(_cursor, "beggingCards");
      final int _cursorIndexOfIllFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "illFamilyMembers");
      final int _cursorIndexOfIsMoorbauernExpansionUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoorbauernExpansionUsed");
      final PlayerResults _result;
      // At most one row can match a key, so only the first row is read; when the cursor is empty
      // the method returns null rather than an empty object.
      if (_cursor.moveToFirst()) {
        _result = new PlayerResults();
        // The key is read as an int, matching the int id that the binders write with bindLong.
        _result.setPlayerResultsId(_cursor.getInt(_cursorIndexOfPlayerResultsId));
        // Each text column is checked for NULL first so that a stored NULL becomes a null field
        // instead of whatever getString would give for it.
        if (_cursor.isNull(_cursorIndexOfSumme)) {
          _result.setSumme(null);
        } else {
          _result.setSumme(_cursor.getString(_cursorIndexOfSumme));
        }
        if (_cursor.isNull(_cursorIndexOfPlowedFields)) {
          _result.setPlowedFields(null);
        } else {
          _result.setPlowedFields(_cursor.getString(_cursorIndexOfPlowedFields));
        }
        if (_cursor.isNull(_cursorIndexOfGrain)) {
          _result.setGrain(null);
        } else {
          _result.setGrain(_cursor.getString(_cursorIndexOfGrain));
        }
        if (_cursor.isNull(_cursorIndexOfVegetable)) {
          _result.setVegetable(null);
        } else {
          _result.setVegetable(_cursor.getString(_cursorIndexOfVegetable));
        }
        if (_cursor.isNull(_cursorIndexOfFencedPastures)) {
          _result.setFencedPastures(null);
        } else {
          _result.setFencedPastures(_cursor.getString(_cursorIndexOfFencedPastures));
        }
        if (_cursor.isNull(_cursorIndexOfFencedStables)) {
          _result.setFencedStables(null);
        } else {
          _result.setFencedStables(_cursor.getString(_cursorIndexOfFencedStables));
        }
        if (_cursor.isNull(_cursorIndexOfSheep)) {
          _result.setSheep(null);
        } else {
          _result.setSheep(_cursor.getString(_cursorIndexOfSheep));
        }
        if (_cursor.isNull(_cursorIndexOfWildBoar)) {
          _result.setWildBoar(null);
        } else {
          _result.setWildBoar(_cursor.getString(_cursorIndexOfWildBoar));
        }
        if (_cursor.isNull(_cursorIndexOfCattle)) {
          _result.setCattle(null);
        } else {
          _result.setCattle(_cursor.getString(_cursorIndexOfCattle));
        }
        if (_cursor.isNull(_cursorIndexOfHorses)) {
          _result.setHorses(null);
        } else {
          _result.setHorses(_cursor.getString(_cursorIndexOfHorses));
        }
        if (_cursor.isNull(_cursorIndexOfClayRooms)) {
          _result.setClayRooms(null);
        } else {
          _result.setClayRooms(_cursor.getString(_cursorIndexOfClayRooms));
        }
        if (_cursor.isNull(_cursorIndexOfStoneRooms)) {
          _result.setStoneRooms(null);
        } else {
          _result.setStoneRooms(_cursor.getString(_cursorIndexOfStoneRooms));
        }
        if (_cursor.isNull(_cursorIndexOfFamilyMembers)) {
          _result.setFamilyMembers(null);
        } else {
          _result.setFamilyMembers(_cursor.getString(_cursorIndexOfFamilyMembers));
        }
        if (_cursor.isNull(_cursorIndexOfCardPoints)) {
          _result.setCardPoints(null);
        } else {
          _result.setCardPoints(_cursor.getString(_cursorIndexOfCardPoints));
        }
        if (_cursor.isNull(_cursorIndexOfBonusCards)) {
          _result.setBonusCards(null);
        } else {
          _result.setBonusCards(_cursor.getString(_cursorIndexOfBonusCards));
        }
        if (_cursor.isNull(_cursorIndexOfUnusedFields)) {
          _result.setUnusedFields(null);
        } else {
          _result.setUnusedFields(_cursor.getString(_cursorIndexOfUnusedFields));
        }
        if (_cursor.isNull(_cursorIndexOfBeggingCards)) {
          _result.setBeggingCards(null);
        } else {
          _result.setBeggingCards(_cursor.getString(_cursorIndexOfBeggingCards));
        }
        if (_cursor.isNull(_cursorIndexOfIllFamilyMembers)) {
          _result.setIllFamilyMembers(null);
        } else {
          _result.setIllFamilyMembers(_cursor.getString(_cursorIndexOfIllFamilyMembers));
        }
        final boolean _tmpIsMoorbauernExpansionUsed;
        final int _tmp;
        // The flag column is read as an integer and any nonzero value counts as true, so a stored
        // 1 becomes true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfIsMoorbauernExpansionUsed);
        _tmpIsMoorbauernExpansionUsed = _tmp != 0;
        _result.setMoorbauernExpansionUsed(_tmpIsMoorbauernExpansionUsed);
      } else {
        // No matching row yields null, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every PlayerResults row linked to the given player through Participant, or an empty
  // list when there are none.
  @Override
  public List<PlayerResults> fetchPlayerResultsByPlayerId(final int id) {
    // IN keeps each result row once even if Participant lists the same playerResultsId for this
    // player several times. There is no ORDER BY, so the order of the list is not defined by this
    // query.
    final String _sql = "SELECT * FROM PlayerResults WHERE playerResultsId IN (SELECT playerResultsId FROM Participant WHERE playerId=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlayerResultsId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerResultsId");
      final int _cursorIndexOfSumme = CursorUtil.getColumnIndexOrThrow(_cursor, "summe");
      final int _cursorIndexOfPlowedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "plowedFields");
      final int _cursorIndexOfGrain = CursorUtil.getColumnIndexOrThrow(_cursor, "grain");
      final int _cursorIndexOfVegetable = CursorUtil.getColumnIndexOrThrow(_cursor, "vegetable");
      final int _cursorIndexOfFencedPastures = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedPastures");
      final int _cursorIndexOfFencedStables = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedStables");
      final int _cursorIndexOfSheep = CursorUtil.getColumnIndexOrThrow(_cursor, "sheep");
      final int _cursorIndexOfWildBoar = CursorUtil.getColumnIndexOrThrow(_cursor, "wildBoar");
      final int _cursorIndexOfCattle = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle");
      final int _cursorIndexOfHorses = CursorUtil.getColumnIndexOrThrow(_cursor, "horses");
      final int _cursorIndexOfClayRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "clayRooms");
      final int _cursorIndexOfStoneRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneRooms");
      final int _cursorIndexOfFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "familyMembers");
      final int _cursorIndexOfCardPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPoints");
      final int _cursorIndexOfBonusCards = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCards");
      final int _cursorIndexOfUnusedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "unusedFields");
      final int _cursorIndexOfBeggingCards = CursorUtil.getColumnIndexOrThrow(_cursor, "beggingCards");
      final int _cursorIndexOfIllFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "illFamilyMembers");
      final int _cursorIndexOfIsMoorbauernExpansionUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoorbauernExpansionUsed");
      // The list is presized to the cursor's row count, since exactly one object is added per row.
      final List<PlayerResults> _result = new ArrayList<PlayerResults>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once and leaves the
      // list empty when the cursor has none.
      while(_cursor.moveToNext()) {
        final PlayerResults _item;
        _item = new PlayerResults();
        _item.setPlayerResultsId(_cursor.getInt(_cursorIndexOfPlayerResultsId));
        // Null handling matches the single-row read: a NULL column becomes a null field.
        if (_cursor.isNull(_cursorIndexOfSumme)) {
          _item.setSumme(null);
        } else {
          _item.setSumme(_cursor.getString(_cursorIndexOfSumme));
        }
        if (_cursor.isNull(_cursorIndexOfPlowedFields)) {
          _item.setPlowedFields(null);
        } else {
          _item.setPlowedFields(_cursor.getString(_cursorIndexOfPlowedFields));
        }
        if (_cursor.isNull(_cursorIndexOfGrain)) {
          _item.setGrain(null);
        } else {
          _item.setGrain(_cursor.getString(_cursorIndexOfGrain));
        }
        if (_cursor.isNull(_cursorIndexOfVegetable)) {
          _item.setVegetable(null);
        } else {
          _item.setVegetable(_cursor.getString(_cursorIndexOfVegetable));
        }
        if (_cursor.isNull(_cursorIndexOfFencedPastures)) {
          _item.setFencedPastures(null);
        } else {
          _item.setFencedPastures(_cursor.getString(_cursorIndexOfFencedPastures));
        }
        if (_cursor.isNull(_cursorIndexOfFencedStables)) {
          _item.setFencedStables(null);
        } else {
          _item.setFencedStables(_cursor.getString(_cursorIndexOfFencedStables));
        }
        if (_cursor.isNull(_cursorIndexOfSheep)) {
          _item.setSheep(null);
        } else {
          _item.setSheep(_cursor.getString(_cursorIndexOfSheep));
        }
        if (_cursor.isNull(_cursorIndexOfWildBoar)) {
          _item.setWildBoar(null);
        } else {
          _item.setWildBoar(_cursor.getString(_cursorIndexOfWildBoar));
        }
        if (_cursor.isNull(_cursorIndexOfCattle)) {
          _item.setCattle(null);
        } else {
          _item.setCattle(_cursor.getString(_cursorIndexOfCattle));
        }
        if (_cursor.isNull(_cursorIndexOfHorses)) {
          _item.setHorses(null);
        } else {
          _item.setHorses(_cursor.getString(_cursorIndexOfHorses));
        }
        if (_cursor.isNull(_cursorIndexOfClayRooms)) {
          _item.setClayRooms(null);
        } else {
          _item.setClayRooms(_cursor.getString(_cursorIndexOfClayRooms));
        }
        if (_cursor.isNull(_cursorIndexOfStoneRooms)) {
          _item.setStoneRooms(null);
        } else {
          _item.setStoneRooms(_cursor.getString(_cursorIndexOfStoneRooms));
        }
        if (_cursor.isNull(_cursorIndexOfFamilyMembers)) {
          _item.setFamilyMembers(null);
        } else {
          _item.setFamilyMembers(_cursor.getString(_cursorIndexOfFamilyMembers));
        }
        if (_cursor.isNull(_cursorIndexOfCardPoints)) {
          _item.setCardPoints(null);
        } else {
          _item.setCardPoints(_cursor.getString(_cursorIndexOfCardPoints));
        }
        if (_cursor.isNull(_cursorIndexOfBonusCards)) {
          _item.setBonusCards(null);
        } else {
          _item.setBonusCards(_cursor.getString(_cursorIndexOfBonusCards));
        }
        if (_cursor.isNull(_cursorIndexOfUnusedFields)) {
          _item.setUnusedFields(null);
        } else {
          _item.setUnusedFields(_cursor.getString(_cursorIndexOfUnusedFields));
        }
        if (_cursor.isNull(_cursorIndexOfBeggingCards)) {
          _item.setBeggingCards(null);
        } else {
          _item.setBeggingCards(_cursor.getString(_cursorIndexOfBeggingCards));
        }
        if (_cursor.isNull(_cursorIndexOfIllFamilyMembers)) {
          _item.setIllFamilyMembers(null);
        } else {
          _item.setIllFamilyMembers(_cursor.getString(_cursorIndexOfIllFamilyMembers));
        }
        final boolean _tmpIsMoorbauernExpansionUsed;
        final int _tmp;
        // Same 1 or 0 decoding as the single-row read, so the flag means the same in both methods.
        _tmp = _cursor.getInt(_cursorIndexOfIsMoorbauernExpansionUsed);
        _tmpIsMoorbauernExpansionUsed = _tmp != 0;
        _item.setMoorbauernExpansionUsed(_tmpIsMoorbauernExpansionUsed);
        // Each row becomes its own new object; no instance is shared between list entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int fetchBestResultByPlayerId(final int id) {
    // An aggregate always yields exactly one row. When the player has no results, that row holds
    // NULL, so moveToFirst succeeds and the value comes from getInt on a NULL cell, not from the 0
    // fallback below. summe is bound as a string on write, so it is cast to a number before the
    // maximum is taken: as text, 9 would beat 12.
    final String _sql = "SELECT MAX(CAST(summe AS INTEGER)) FROM PlayerResults WHERE playerResultsId IN (SELECT playerResultsId FROM Participant WHERE playerId=?)";
    // The cast turns a stored "42" into 42 and text with no leading digits into 0, and MAX skips
    // rows whose summe is NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The player id is bound into the subquery, so only results linked to that player through
    // Participant count toward the maximum.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The maximum is read as an int from the single aggregate row; with sums of 38, 52 and 47
        // the result is 52.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every stored result into a list, one object per row, with the same column mapping as the
  // other list query; an empty table gives an empty list.
  @Override
  public List<PlayerResults> getAllPlayerResults() {
    // No WHERE and no ORDER BY, so all rows come back in no defined order.
    final String _sql = "SELECT * FROM PlayerResults";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlayerResultsId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerResultsId");
      final int _cursorIndexOfSumme = CursorUtil.getColumnIndexOrThrow(_cursor, "summe");
      final int _cursorIndexOfPlowedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "plowedFields");
      final int _cursorIndexOfGrain = CursorUtil.getColumnIndexOrThrow(_cursor, "grain");
      final int _cursorIndexOfVegetable = CursorUtil.getColumnIndexOrThrow(_cursor, "vegetable");
      final int _cursorIndexOfFencedPastures = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedPastures");
      final int _cursorIndexOfFencedStables = CursorUtil.getColumnIndexOrThrow(_cursor, "fencedStables");
      final int _cursorIndexOfSheep = CursorUtil.getColumnIndexOrThrow(_cursor, "sheep");
      final int _cursorIndexOfWildBoar = CursorUtil.getColumnIndexOrThrow(_cursor, "wildBoar");
      final int _cursorIndexOfCattle = CursorUtil.getColumnIndexOrThrow(_cursor, "cattle");
      final int _cursorIndexOfHorses = CursorUtil.getColumnIndexOrThrow(_cursor, "horses");
      final int _cursorIndexOfClayRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "clayRooms");
      final int _cursorIndexOfStoneRooms = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneRooms");
      final int _cursorIndexOfFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "familyMembers");
      final int _cursorIndexOfCardPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPoints");
      final int _cursorIndexOfBonusCards = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCards");
      final int _cursorIndexOfUnusedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "unusedFields");
      final int _cursorIndexOfBeggingCards = CursorUtil.getColumnIndexOrThrow(_cursor, "beggingCards");
      final int _cursorIndexOfIllFamilyMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "illFamilyMembers");
      final int _cursorIndexOfIsMoorbauernExpansionUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoorbauernExpansionUsed");
      // Presized to the row count, as in fetchPlayerResultsByPlayerId.
      final List<PlayerResults> _result = new ArrayList<PlayerResults>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayerResults _item;
        _item = new PlayerResults();
        _item.setPlayerResultsId(_cursor.getInt(_cursorIndexOfPlayerResultsId));
        if (_cursor.isNull(_cursorIndexOfSumme)) {
          _item.setSumme(null);
        } else {
          _item.setSumme(_cursor.getString(_cursorIndexOfSumme));
        }
        if (_cursor.isNull(_cursorIndexOfPlowedFields)) {
          _item.setPlowedFields(null);
        } else {
          _item.setPlowedFields(_cursor.getString(_cursorIndexOfPlowedFields));
        }
        if (_cursor.isNull(_cursorIndexOfGrain)) {
          _item.setGrain(null);
        } else {
          _item.setGrain(_cursor.getString(_cursorIndexOfGrain));
        }
        if (_cursor.isNull(_cursorIndexOfVegetable)) {
          _item.setVegetable(null);
        } else {
          _item.setVegetable(_cursor.getString(_cursorIndexOfVegetable));
        }
        if (_cursor.isNull(_cursorIndexOfFencedPastures)) {
          _item.setFencedPastures(null);
        } else {
          _item.setFencedPastures(_cursor.getString(_cursorIndexOfFencedPastures));
        }
        if (_cursor.isNull(_cursorIndexOfFencedStables)) {
          _item.setFencedStables(null);
        } else {
          _item.setFencedStables(_cursor.getString(_cursorIndexOfFencedStables));
        }
        if (_cursor.isNull(_cursorIndexOfSheep)) {
          _item.setSheep(null);
        } else {
          _item.setSheep(_cursor.getString(_cursorIndexOfSheep));
        }
        if (_cursor.isNull(_cursorIndexOfWildBoar)) {
          _item.setWildBoar(null);
        } else {
          _item.setWildBoar(_cursor.getString(_cursorIndexOfWildBoar));
        }
        if (_cursor.isNull(_cursorIndexOfCattle)) {
          _item.setCattle(null);
        } else {
          _item.setCattle(_cursor.getString(_cursorIndexOfCattle));
        }
        if (_cursor.isNull(_cursorIndexOfHorses)) {
          _item.setHorses(null);
        } else {
          _item.setHorses(_cursor.getString(_cursorIndexOfHorses));
        }
        if (_cursor.isNull(_cursorIndexOfClayRooms)) {
          _item.setClayRooms(null);
        } else {
          _item.setClayRooms(_cursor.getString(_cursorIndexOfClayRooms));
        }
        if (_cursor.isNull(_cursorIndexOfStoneRooms)) {
          _item.setStoneRooms(null);
        } else {
          _item.setStoneRooms(_cursor.getString(_cursorIndexOfStoneRooms));
        }
        if (_cursor.isNull(_cursorIndexOfFamilyMembers)) {
          _item.setFamilyMembers(null);
        } else {
          _item.setFamilyMembers(_cursor.getString(_cursorIndexOfFamilyMembers));
        }
        if (_cursor.isNull(_cursorIndexOfCardPoints)) {
          _item.setCardPoints(null);
        } else {
          _item.setCardPoints(_cursor.getString(_cursorIndexOfCardPoints));
        }
        if (_cursor.isNull(_cursorIndexOfBonusCards)) {
          _item.setBonusCards(null);
        } else {
          _item.setBonusCards(_cursor.getString(_cursorIndexOfBonusCards));
        }
        if (_cursor.isNull(_cursorIndexOfUnusedFields)) {
          _item.setUnusedFields(null);
        } else {
          _item.setUnusedFields(_cursor.getString(_cursorIndexOfUnusedFields));
        }
        if (_cursor.isNull(_cursorIndexOfBeggingCards)) {
          _item.setBeggingCards(null);
        } else {
          _item.setBeggingCards(_cursor.getString(_cursorIndexOfBeggingCards));
        }
        if (_cursor.isNull(_cursorIndexOfIllFamilyMembers)) {
          _item.setIllFamilyMembers(null);
        } else {
          _item.setIllFamilyMembers(_cursor.getString(_cursorIndexOfIllFamilyMembers));
        }
        final boolean _tmpIsMoorbauernExpansionUsed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMoorbauernExpansionUsed);
        _tmpIsMoorbauernExpansionUsed = _tmp != 0;
        _item.setMoorbauernExpansionUsed(_tmpIsMoorbauernExpansionUsed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query also happen when a column lookup throws, so no
      // cursor is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Every mapped field is a String, an int or a boolean, handled directly by the binders and
  // readers above, so no type converters are needed and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
