/*
 * Carries out PlayerDaoAccess against the Player table, which holds an id, a name and a
 * resourceName per player. Insert, update and delete each run one adapter statement in their own
 * transaction, committed only when the statement returns normally. Whole-row reads go through
 * queryPlayers, which maps each row into a mutable list; the name lookup reads one column on its
 * own cursor. Every read closes its cursor and releases its pooled statement in finally, so each
 * statement serves one call.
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

import de.pelsaza.spiele.database.model.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerDaoAccess_Impl implements PlayerDaoAccess {
  // The database every instance method runs against; the adapters build their statements on it
  // too.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Player> __insertionAdapterOfPlayer;

  private final EntityDeletionOrUpdateAdapter<Player> __deletionAdapterOfPlayer;

  private final EntityDeletionOrUpdateAdapter<Player> __updateAdapterOfPlayer;

  public PlayerDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns an id of 0 into NULL so SQLite assigns the id; a nonzero id is kept, and one
    // already taken aborts with a constraint error.
    this.__insertionAdapterOfPlayer = new EntityInsertionAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Player` (`playerId`,`playerName`,`resourceName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Player value) {
        bindPlayer(stmt, value);
      }
    };
    // Deletes by playerId alone; name and resourceName of the passed Player are ignored.
    this.__deletionAdapterOfPlayer = new EntityDeletionOrUpdateAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Player` WHERE `playerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Player value) {
        stmt.bindLong(1, value.getPlayerId());
      }
    };
    // The id is bound at position 1 and again at position 4 to find the row, both from
    // getPlayerId, so a player's id never changes here.
    this.__updateAdapterOfPlayer = new EntityDeletionOrUpdateAdapter<Player>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Player` SET `playerId` = ?,`playerName` = ?,`resourceName` = ? WHERE `playerId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Player value) {
        bindPlayer(stmt, value);
        // Position 4 is the WHERE argument; unbound it would be NULL and match no row.
        stmt.bindLong(4, value.getPlayerId());
      }
    };
  }

  // Binds the three columns in table order to positions 1 to 3.
  private static void bindPlayer(SupportSQLiteStatement stmt, Player value) {
    stmt.bindLong(1, value.getPlayerId());
    // Both text columns accept null, bound as SQL NULL and read back as null by queryPlayers.
    if (value.getPlayerName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPlayerName());
    }
    if (value.getResourceName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getResourceName());
    }
  }

  @Override
  public void insertPlayer(final Player player) {
    // Fails fast when called inside a suspending transaction; endTransaction in finally rolls the
    // insert back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayer.insert(player);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlayer(final Player player) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so an unknown id changes nothing and raises no
      // error.
      __updateAdapterOfPlayer.handle(player);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlayer(final Player player) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction leaves the table unchanged when the delete throws.
      __deletionAdapterOfPlayer.handle(player);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Player> fetchAllPlayers() {
    final String _sql = "SELECT * FROM Player";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns the mutable ArrayList from queryPlayers, which callers may sort in place.
    return queryPlayers(_statement);
  }

  @Override
  public Player fetchOnePlayerbyPlayerId(final int playerId) {
    final String _sql = "SELECT * FROM Player WHERE playerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerId);
    // playerId is the primary key, so at most one row comes back; none gives null.
    final List<Player> _list = queryPlayers(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public String fetchOnePlayerNamebyPlayerId(final int playerId) {
    final String _sql = "SELECT playerName FROM Player WHERE playerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Two cases give null: no player with this id, or a player whose name is NULL; callers
      // cannot tell them apart.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the statement, maps every row and releases cursor and statement. The list is mutable.
  private List<Player> queryPlayers(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query; a missing column throws before any
      // row is read.
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
      final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "playerName");
      final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceName");
      // getCount sizes the list to the row count up front.
      final List<Player> _result = new ArrayList<Player>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Player _item = new Player();
        _item.setPlayerId(_cursor.getInt(_cursorIndexOfPlayerId));
        // A NULL name or resourceName stays null instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfPlayerName)) {
          _item.setPlayerName(null);
        } else {
          _item.setPlayerName(_cursor.getString(_cursorIndexOfPlayerName));
        }
        if (_cursor.isNull(_cursorIndexOfResourceName)) {
          _item.setResourceName(null);
        } else {
          _item.setResourceName(_cursor.getString(_cursorIndexOfResourceName));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters: every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
