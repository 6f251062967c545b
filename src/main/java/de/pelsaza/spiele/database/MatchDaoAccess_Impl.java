/*
 * Carries out MatchDaoAccess against the Match table through Room. Each write runs one prepared
 * adapter statement inside its own transaction, which is committed only when the statement returns
 * without throwing. Each read acquires a pooled RoomSQLiteQuery, binds its arguments from position
 * 1 and, except getLastMatchId, hands it to queryMatches, which maps the rows and then closes the
 * cursor and releases the statement. Insert and update share bindMatch, so both bind the columns
 * in the same order, and update adds the id once more as its WHERE argument.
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

import de.pelsaza.spiele.database.model.Match;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MatchDaoAccess_Impl implements MatchDaoAccess {
  // The database every instance method runs against; the three adapters build their statements on
  // it too.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Match> __insertionAdapterOfMatch;

  private final EntityDeletionOrUpdateAdapter<Match> __deletionAdapterOfMatch;

  private final EntityDeletionOrUpdateAdapter<Match> __updateAdapterOfMatch;

  public MatchDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns a bound id of 0 into NULL so SQLite picks the id; any other id is inserted as
    // given, and one already in the table aborts with a constraint error.
    this.__insertionAdapterOfMatch = new EntityInsertionAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        // The table is AUTOINCREMENT, so a new Match with id 0 gets the next id from SQLite.
        return "INSERT OR ABORT INTO `Match` (`matchId`,`numberOfPlayers`,`matchEndingTime`,`matchDuration`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        bindMatch(stmt, value);
      }
    };
    // Deletes by primary key only; the other fields of the passed Match are ignored, and an id
    // with no row deletes nothing.
    this.__deletionAdapterOfMatch = new EntityDeletionOrUpdateAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Match` WHERE `matchId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        stmt.bindLong(1, value.getMatchId());
      }
    };
    // The id is bound twice, at position 1 as new value and at position 5 to find the row, both
    // from the same getter, so an update never changes a match's id.
    this.__updateAdapterOfMatch = new EntityDeletionOrUpdateAdapter<Match>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Match` SET `matchId` = ?,`numberOfPlayers` = ?,`matchEndingTime` = ?,`matchDuration` = ? WHERE `matchId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Match value) {
        bindMatch(stmt, value);
        // Position 5 is the WHERE argument; left unbound it would be NULL and match no row.
        stmt.bindLong(5, value.getMatchId());
      }
    };
  }

  // Binds the four columns in table order to positions 1 to 4.
  private static void bindMatch(SupportSQLiteStatement stmt, Match value) {
    stmt.bindLong(1, value.getMatchId());
    stmt.bindLong(2, value.getNumberOfPlayers());
    // A null ending time is stored as SQL NULL, which queryMatches reads back as null.
    if (value.getMatchEndingTime() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getMatchEndingTime());
    }
    // Bound as is; rows from before the column existed got -1 from the migration's default.
    stmt.bindLong(4, value.getMatchDuration());
  }

  @Override
  public void insertMatch(final Match match) {
    // Fails fast when called inside a suspending transaction; the insert then runs in its own
    // transaction, which endTransaction in finally rolls back if insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMatch.insert(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMatch(final Match match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is dropped, so an id with no row changes nothing and raises
      // no error.
      __updateAdapterOfMatch.handle(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMatch(final Match match) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction keeps the table unchanged when the delete throws.
      __deletionAdapterOfMatch.handle(match);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getLastMatchId() {
    // MAX gives one row even on an empty table, holding NULL there, and getInt reads NULL as 0.
    final String _sql = "SELECT MAX(matchId) FROM Match";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch covers a cursor with no row at all, also giving 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor close and statement release run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Match> fetchAllMatches() {
    final String _sql = "SELECT * FROM Match";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // queryMatches releases _statement, so it must not be touched after this call.
    return queryMatches(_statement);
  }

  @Override
  public Match fetchOneMatchbyMatchId(final int matchId) {
    final String _sql = "SELECT * FROM Match WHERE matchId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the single placeholder at position 1.
    _statement.bindLong(_argIndex, matchId);
    final List<Match> _list = queryMatches(_statement);
    // matchId is the primary key, so at most one row comes back; an empty list gives null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<Match> fetchMultiplayerMatches() {
    // More than one player counts as multiplayer; rows with 0 or 1 player are left out.
    final String _sql = "SELECT * FROM Match WHERE numberOfPlayers > 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryMatches(_statement);
  }

  @Override
  public List<Match> fetchMatchesWithPlayerCount(final int numberOfPlayers) {
    final String _sql = "SELECT * FROM Match WHERE numberOfPlayers = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, numberOfPlayers);
    return queryMatches(_statement);
  }

  // Runs the statement, maps every row and releases cursor and statement. The list is mutable.
  private List<Match> queryMatches(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, so the SELECT order does not matter; a
      // missing column throws.
      final int _cursorIndexOfMatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "matchId");
      final int _cursorIndexOfNumberOfPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPlayers");
      final int _cursorIndexOfMatchEndingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "matchEndingTime");
      final int _cursorIndexOfMatchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "matchDuration");
      // getCount sizes the list to the row count up front.
      final List<Match> _result = new ArrayList<Match>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Match _item = new Match();
        _item.setMatchId(_cursor.getInt(_cursorIndexOfMatchId));
        _item.setNumberOfPlayers(_cursor.getInt(_cursorIndexOfNumberOfPlayers));
        // NULL ending times stay null, the mirror of bindMatch.
        if (_cursor.isNull(_cursorIndexOfMatchEndingTime)) {
          _item.setMatchEndingTime(null);
        } else {
          _item.setMatchEndingTime(_cursor.getString(_cursorIndexOfMatchEndingTime));
        }
        // getLong, since the duration is a long while id and player count are read as int.
        _item.setMatchDuration(_cursor.getLong(_cursorIndexOfMatchDuration));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters: every column maps to an int, long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
