/*
 * Carries out ParticipantDaoAccess against the Participant table, whose rows link a match, a
 * player and a results row. Writes go through three adapters built once in the constructor, each
 * run in its own transaction that commits only when the statement returns normally. Reads acquire
 * a pooled statement, bind their single argument at position 1 and pass it to one of two helpers:
 * queryParticipants maps whole rows into a mutable list, and queryInt reads the first column of
 * the first row for the two int queries. Both helpers close the cursor and release the statement
 * in finally, so a statement is used once per call.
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

import de.pelsaza.spiele.database.model.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParticipantDaoAccess_Impl implements ParticipantDaoAccess {
  // The database every instance method runs against; the adapters build their statements on it
  // too.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Participant> __insertionAdapterOfParticipant;

  private final EntityDeletionOrUpdateAdapter<Participant> __deletionAdapterOfParticipant;

  private final EntityDeletionOrUpdateAdapter<Participant> __updateAdapterOfParticipant;

  public ParticipantDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif makes an id of 0 NULL so SQLite assigns the next id; a nonzero id is used as given,
    // and a duplicate aborts with a constraint error.
    this.__insertionAdapterOfParticipant = new EntityInsertionAdapter<Participant>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Participant` (`participantId`,`matchId`,`playerId`,`playerResultsId`,`platzierung`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Participant value) {
        bindParticipant(stmt, value);
      }
    };
    // Deletes by participantId alone; the other fields are ignored and an unknown id deletes
    // nothing.
    this.__deletionAdapterOfParticipant = new EntityDeletionOrUpdateAdapter<Participant>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Participant` WHERE `participantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Participant value) {
        stmt.bindLong(1, value.getParticipantId());
      }
    };
    // The id is bound at position 1 as new value and at position 6 to find the row, both from
    // getParticipantId, so the id itself never changes.
    this.__updateAdapterOfParticipant = new EntityDeletionOrUpdateAdapter<Participant>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Participant` SET `participantId` = ?,`matchId` = ?,`playerId` = ?,`playerResultsId` = ?,`platzierung` = ? WHERE `participantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Participant value) {
        bindParticipant(stmt, value);
        // Position 6 is the WHERE argument; unbound it would be NULL and match no row.
        stmt.bindLong(6, value.getParticipantId());
      }
    };
  }

  // Binds the five columns in table order to positions 1 to 5.
  private static void bindParticipant(SupportSQLiteStatement stmt, Participant value) {
    // Every value goes through bindLong; unlike Match and Player, no column here takes a null
    // branch.
    stmt.bindLong(1, value.getParticipantId());
    stmt.bindLong(2, value.getMatchId());
    stmt.bindLong(3, value.getPlayerId());
    stmt.bindLong(4, value.getPlayerResultsId());
    // platzierung is stored as given; nothing here checks it against the other rows of the same
    // match.
    stmt.bindLong(5, value.getPlatzierung());
  }

  @Override
  public void insertParticipant(final Participant participant) {
    // Fails fast when called inside a suspending transaction; the insert then runs in its own
    // transaction, rolled back by endTransaction if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfParticipant.insert(participant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParticipant(final Participant participant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so an unknown id changes nothing and raises no
      // error.
      __updateAdapterOfParticipant.handle(participant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteParticipant(final Participant participant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction leaves the table unchanged when the delete throws.
      __deletionAdapterOfParticipant.handle(participant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getLastParticipantId() {
    // MAX on an empty table gives one NULL row, which queryInt reads as 0.
    final String _sql = "SELECT MAX(participantId) FROM Participant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryInt(_statement);
  }

  @Override
  public List<Participant> fetchAllParticipants() {
    final String _sql = "SELECT * FROM Participant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryParticipants(_statement);
  }

  @Override
  public List<Participant> fetchParticipantsByMatchId(final int matchId) {
    final String _sql = "SELECT * FROM Participant WHERE matchId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The match id fills the single placeholder at position 1.
    _statement.bindLong(_argIndex, matchId);
    // Returns the mutable ArrayList from queryParticipants, which callers may sort in place.
    return queryParticipants(_statement);
  }

  @Override
  public Participant fetchParticipantByPlayerResultsId(final int playerResultsId) {
    final String _sql = "SELECT * FROM Participant WHERE playerResultsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerResultsId);
    // Nothing here keeps playerResultsId unique, so with several matching rows the first one
    // returned wins; none gives null.
    final List<Participant> _list = queryParticipants(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public int fetchMatchIdByPlayerResultsId(final int playerResultsId) {
    // Selects only matchId; queryInt gives 0 when no row matches and the first row's value when
    // several do.
    final String _sql = "SELECT matchId FROM Participant WHERE playerResultsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerResultsId);
    return queryInt(_statement);
  }

  // First column of the first row, or 0 when there is no row.
  private int queryInt(final RoomSQLiteQuery _statement) {
    // Shared by getLastParticipantId and fetchMatchIdByPlayerResultsId.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read; further rows are ignored.
      if (_cursor.moveToFirst()) {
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

  // Runs the statement, maps every row and releases cursor and statement. The list is mutable.
  private List<Participant> queryParticipants(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query; a missing column throws before any
      // row is read.
      final int _cursorIndexOfParticipantId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "matchId");
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
      final int _cursorIndexOfPlayerResultsId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerResultsId");
      final int _cursorIndexOfPlatzierung = CursorUtil.getColumnIndexOrThrow(_cursor, "platzierung");
      // getCount sizes the list to the row count up front.
      final List<Participant> _result = new ArrayList<Participant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Participant _item = new Participant();
        _item.setParticipantId(_cursor.getInt(_cursorIndexOfParticipantId));
        _item.setMatchId(_cursor.getInt(_cursorIndexOfMatchId));
        _item.setPlayerId(_cursor.getInt(_cursorIndexOfPlayerId));
        _item.setPlayerResultsId(_cursor.getInt(_cursorIndexOfPlayerResultsId));
        _item.setPlatzierung(_cursor.getInt(_cursorIndexOfPlatzierung));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters: every column maps to an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
