/*
 * Implements SettingsDaoAccess on a RoomDatabase. Two adapters bind a Settings object's id and
 * flag into the INSERT and UPDATE statements, and each write runs in its own transaction. Both
 * reads run the same latest-row query and map the cursor back, to a Settings object or to a
 * boolean. The flag is stored as 1 or 0 and read back as true for any nonzero value.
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

import de.pelsaza.spiele.database.model.Settings;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDaoAccess_Impl implements SettingsDaoAccess {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  private final EntityDeletionOrUpdateAdapter<Settings> __updateAdapterOfSettings;

  public SettingsDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next key to a Settings
        // object not yet stored. A nonzero id is inserted as given.
        return "INSERT OR ABORT INTO `Settings` (`settingsId`,`showHintDialogue`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        stmt.bindLong(1, value.getSettingsId());
        final int _tmp;
        _tmp = value.isShowHintDialogue() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__updateAdapterOfSettings = new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Settings` SET `settingsId` = ?,`showHintDialogue` = ? WHERE `settingsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        stmt.bindLong(1, value.getSettingsId());
        final int _tmp;
        _tmp = value.isShowHintDialogue() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The id is bound twice, as the new value and in the WHERE clause, so the row keeps its id
        // and only the flag changes.
        stmt.bindLong(3, value.getSettingsId());
      }
    };
  }

  @Override
  public void insertSettings(final Settings settings) {
    __db.assertNotSuspendingTransaction();
    // Nothing is committed unless setTransactionSuccessful runs. If the adapter throws, for
    // example on an id conflict under ABORT, endTransaction in the finally block rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSettings.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSettings(final Settings settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this object's id. When no row has that id, the statement
      // matches nothing and the table stays as it was.
      __updateAdapterOfSettings.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Settings fetchSettings() {
    final String _sql = "SELECT * FROM Settings WHERE settingsId = (SELECT MAX(settingsId) FROM Settings)";
    // The query takes no bind arguments. The statement is released in the finally block together
    // with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name before reading, so the mapping does not depend on the
      // column order that SELECT * returns.
      final int _cursorIndexOfSettingsId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingsId");
      final int _cursorIndexOfShowHintDialogue = CursorUtil.getColumnIndexOrThrow(_cursor, "showHintDialogue");
      final Settings _result;
      // The subquery yields at most one id, so reading the first row is enough. An empty table
      // gives no row, and the result is null.
      if (_cursor.moveToFirst()) {
        _result = new Settings();
        _result.setSettingsId(_cursor.getInt(_cursorIndexOfSettingsId));
        _result.setShowHintDialogue(_cursor.getInt(_cursorIndexOfShowHintDialogue) != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean showHintText() {
    final String _sql = "SELECT showHintDialogue FROM Settings WHERE settingsId = (SELECT MAX(settingsId) FROM Settings)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        // Only column 0 is selected, and 1 maps to true. With no row the answer is false, the same
        // as a stored 0.
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since both columns are bound as plain integers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
