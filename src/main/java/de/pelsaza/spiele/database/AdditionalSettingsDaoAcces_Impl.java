/*
 * Implements the AdditionalSettings data access on the Room database given to the constructor,
 * which builds one insert adapter and one update adapter that share a converter for the statistics
 * option. Each insert or update runs in its own transaction, so a statement that throws is rolled
 * back rather than committed. Reads take the highest-id row through a cursor, turn its integer
 * columns back into booleans and pass its text column through the same converter. The cursor and
 * query are freed on every path.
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

import de.pelsaza.spiele.database.model.AdditionalSettings;

import java.util.Collections;
import java.util.List;

public final class AdditionalSettingsDaoAcces_Impl implements AdditionalSettingsDaoAcces {
  /**
   * Database that every statement and transaction here runs against; both adapters are bound to
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdditionalSettings> __insertionAdapterOfAdditionalSettings;

  private final EntityDeletionOrUpdateAdapter<AdditionalSettings> __updateAdapterOfAdditionalSettings;

  /**
   * A single converter instance serves both adapters when writing and fetchAdditionalSettings when
   * reading, so the option's text form round-trips through the same pair of methods.
   */
  private final CustomTypeConverters __customTypeConverters = new CustomTypeConverters();

  public AdditionalSettingsDaoAcces_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdditionalSettings = new EntityInsertionAdapter<AdditionalSettings>(__db) {
      @Override
      public String createQuery() {
        // nullif makes a bound id of 0 go in as NULL, while any other id, e.g. 5, is inserted as
        // given; OR ABORT turns a constraint clash into an exception.
        return "INSERT OR ABORT INTO `AdditionalSettings` (`additionalSettingsId`,`showSettingsOptionsDialogue`,`isMoorbauernUsed`,`moorbauernStatisticsOption`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdditionalSettings value) {
        // Binding positions follow the column order in the query: id, the two flags, then the
        // option.
        stmt.bindLong(1, value.getAdditionalSettingsId());
        final int _tmp;
        // Booleans are stored as integers, with true as 1 and false as 0.
        _tmp = value.isShowSettingsOptionsDialogue() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMoorbauernUsed() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final String _tmp_2 = __customTypeConverters.moorbauernStatisticsOptionToDatabase(value.getMoorbauernStatisticsOption());
        // A null from the converter is bound as SQL NULL rather than as a string.
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfAdditionalSettings = new EntityDeletionOrUpdateAdapter<AdditionalSettings>(__db) {
      @Override
      public String createQuery() {
        // The id appears in both SET and WHERE, so the row is located by the object's own id; an
        // id with no matching row updates nothing.
        return "UPDATE OR ABORT `AdditionalSettings` SET `additionalSettingsId` = ?,`showSettingsOptionsDialogue` = ?,`isMoorbauernUsed` = ?,`moorbauernStatisticsOption` = ? WHERE `additionalSettingsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdditionalSettings value) {
        stmt.bindLong(1, value.getAdditionalSettingsId());
        final int _tmp;
        _tmp = value.isShowSettingsOptionsDialogue() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMoorbauernUsed() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final String _tmp_2 = __customTypeConverters.moorbauernStatisticsOptionToDatabase(value.getMoorbauernStatisticsOption());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        // The fifth placeholder is the WHERE key and uses the same id as position 1, so the row
        // keeps its id.
        stmt.bindLong(5, value.getAdditionalSettingsId());
      }
    };
  }

  @Override
  public void insertSettings(final AdditionalSettings additionalSettings) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdditionalSettings.insert(additionalSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSettings(final AdditionalSettings additionalSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object; if no row matches, the call still completes
      // without error.
      __updateAdapterOfAdditionalSettings.handle(additionalSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AdditionalSettings fetchAdditionalSettings() {
    final String _sql = "SELECT * FROM AdditionalSettings WHERE additionalSettingsId = (SELECT MAX(additionalSettingsId) FROM AdditionalSettings)";
    // The query has no placeholders, hence zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, and the lookup throws if a column is missing
      // from the result.
      final int _cursorIndexOfAdditionalSettingsId = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSettingsId");
      final int _cursorIndexOfShowSettingsOptionsDialogue = CursorUtil.getColumnIndexOrThrow(_cursor, "showSettingsOptionsDialogue");
      final int _cursorIndexOfIsMoorbauernUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "isMoorbauernUsed");
      final int _cursorIndexOfMoorbauernStatisticsOption = CursorUtil.getColumnIndexOrThrow(_cursor, "moorbauernStatisticsOption");
      final AdditionalSettings _result;
      // moveToFirst is false for an empty table, since no row matches the NULL maximum, and null
      // is returned.
      if (_cursor.moveToFirst()) {
        _result = new AdditionalSettings();
        final int _tmpAdditionalSettingsId;
        _tmpAdditionalSettingsId = _cursor.getInt(_cursorIndexOfAdditionalSettingsId);
        _result.setAdditionalSettingsId(_tmpAdditionalSettingsId);
        final boolean _tmpShowSettingsOptionsDialogue;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowSettingsOptionsDialogue);
        // Any nonzero value reads as true, e.g. 1 or 2; only 0 reads as false.
        _tmpShowSettingsOptionsDialogue = _tmp != 0;
        _result.setShowSettingsOptionsDialogue(_tmpShowSettingsOptionsDialogue);
        final boolean _tmpIsMoorbauernUsed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMoorbauernUsed);
        _tmpIsMoorbauernUsed = _tmp_1 != 0;
        _result.setMoorbauernUsed(_tmpIsMoorbauernUsed);
        final String _tmp_2;
        // A NULL column reaches the converter as null instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfMoorbauernStatisticsOption)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfMoorbauernStatisticsOption);
        }
        _result.setMoorbauernStatisticsOption(__customTypeConverters.moorbauernStatisticsOptionFromDatabase(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is always closed and the query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports an empty list of required converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
