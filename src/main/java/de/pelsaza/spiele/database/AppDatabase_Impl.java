/*
 * Room database implementation for seven tables: players, matches, participants, per-player
 * results, settings, additional settings and database properties. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema against fixed
 * identity hashes. Each open turns on foreign-key enforcement and starts invalidation tracking
 * before registered callbacks run. The invalidation tracker watches the same seven tables that
 * clearAllTables empties in one transaction. DAO objects are built lazily, once per database
 * instance, by double-checked locking on this object, and are then shared by all callers.
 */
package de.pelsaza.spiele.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of AppDatabase that supplies the open helper, invalidation tracker, required
 * converters and DAO instances; unchecked and deprecation warnings are silenced for the whole
 * class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, null until playerDaoAccess() first runs; volatile so a thread reading it outside
  // the lock sees a fully constructed object.
  private volatile PlayerDaoAccess _playerDaoAccess;

  // Cached by participantDaoAccess() with the same lazy pattern.
  private volatile ParticipantDaoAccess _participantDaoAccess;

  // Cached by matchDaoAccess() with the same lazy pattern.
  private volatile MatchDaoAccess _matchDaoAccess;

  // Cached by playerResultsDaoAccess() with the same lazy pattern.
  private volatile PlayerResultsDaoAccess _playerResultsDaoAccess;

  // Cached by settingsDaoAccess() with the same lazy pattern.
  private volatile SettingsDaoAccess _settingsDaoAccess;

  // Cached by additionalSettings() with the same lazy pattern.
  private volatile AdditionalSettingsDaoAcces _additionalSettingsDaoAcces;

  // Cached by databaseProperties() with the same lazy pattern.
  private volatile DatabasePropertiesDaoAccess _databasePropertiesDaoAccess;

  // Room calls this while building the database; the returned helper's callback runs the create,
  // migrate, validate and open hooks below. The version handed to the delegate,
  // DataBaseConstants.DATA_BASE_VERSION, is compared with the file's stored version to choose
  // between create, upgrade and a plain open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash passed at the end of this constructor must equal the one written into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DataBaseConstants.DATA_BASE_VERSION) {
      // Runs on a fresh file, and again after dropAllTables when Room recreates the database. IF
      // NOT EXISTS keeps it harmless for tables that already exist. Participant references Match
      // before Match is created, which SQLite accepts because foreign-key parents are resolved
      // only when constraints are checked.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT hands out playerId values that are not reused after rows are deleted; both
        // text columns are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Player` (`playerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playerName` TEXT, `resourceName` TEXT)");
        // All score columns are nullable TEXT; only the id and isMoorbauernExpansionUsed are NOT
        // NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerResults` (`playerResultsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `summe` TEXT, `plowedFields` TEXT, `grain` TEXT, `vegetable` TEXT, `fencedPastures` TEXT, `fencedStables` TEXT, `sheep` TEXT, `wildBoar` TEXT, `cattle` TEXT, `horses` TEXT, `clayRooms` TEXT, `stoneRooms` TEXT, `familyMembers` TEXT, `cardPoints` TEXT, `bonusCards` TEXT, `unusedFields` TEXT, `beggingCards` TEXT, `illFamilyMembers` TEXT, `isMoorbauernExpansionUsed` INTEGER NOT NULL)");
        // Each row links one player, one match and one results row with a placement. ON DELETE
        // CASCADE removes the Participant row when any of its three parents is deleted, but only
        // while foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Participant` (`participantId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matchId` INTEGER NOT NULL, `playerId` INTEGER NOT NULL, `playerResultsId` INTEGER NOT NULL, `platzierung` INTEGER NOT NULL, FOREIGN KEY(`playerId`) REFERENCES `Player`(`playerId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`matchId`) REFERENCES `Match`(`matchId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playerResultsId`) REFERENCES `PlayerResults`(`playerResultsId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One index per foreign-key column lets cascades and lookups by player, match or results
        // find child rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_playerId` ON `Participant` (`playerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_matchId` ON `Participant` (`matchId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_playerResultsId` ON `Participant` (`playerResultsId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Match` (`matchId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numberOfPlayers` INTEGER NOT NULL, `matchEndingTime` TEXT, `matchDuration` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`settingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showHintDialogue` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdditionalSettings` (`additionalSettingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showSettingsOptionsDialogue` INTEGER NOT NULL, `isMoorbauernUsed` INTEGER NOT NULL, `moorbauernStatisticsOption` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseProperties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT)");
        // Room's bookkeeping table; the hash stored here is read back and checked on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one hash row, even if this runs more
        // than once.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24b0e70963614624f446fdd6aab092cd')");
      }

      // Used when Room recreates the database without a migration path. It drops every table, then
      // tells each registered callback so it can react to the lost data. mCallbacks may be null
      // when no callback was added, hence the check.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Player`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayerResults`");
        _db.execSQL("DROP TABLE IF EXISTS `Participant`");
        _db.execSQL("DROP TABLE IF EXISTS `Match`");
        _db.execSQL("DROP TABLE IF EXISTS `Settings`");
        _db.execSQL("DROP TABLE IF EXISTS `AdditionalSettings`");
        _db.execSQL("DROP TABLE IF EXISTS `DatabaseProperties`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a brand-new file and forwarded to each registered
      // callback, for example so it can seed data.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration. The handle is stored first so the
      // database's own methods can use it while the remaining setup runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off per connection by default; without this the
        // CASCADE rules on Participant would do nothing.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection before callbacks run, so change
        // tracking is ready before any callback touches the data.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run; removes full-text-search sync triggers so that migration
      // statements do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called after migrations. For each of the seven tables it builds the expected TableInfo,
      // reads the live definition with TableInfo.read, and compares columns, foreign keys and
      // indices. The first mismatch returns a failed result whose message prints both forms, and
      // Room then aborts the open with an error. Any change to a column, key or index in
      // createAllTables must be mirrored here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 3 equals the column count. In each Column the boolean is NOT NULL, and the next
        // number is the column's position in the primary key: 1 for the id, 0 for columns outside
        // the key. The null means no default value.
        final HashMap<String, TableInfo.Column> _columnsPlayer = new HashMap<String, TableInfo.Column>(3);
        _columnsPlayer.put("playerId", new TableInfo.Column("playerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("playerName", new TableInfo.Column("playerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayer.put("resourceName", new TableInfo.Column("resourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets, because Player has no foreign keys or indices. equals() still compares them,
        // so adding a key or index in SQL without adding it here fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayer = new TableInfo("Player", _columnsPlayer, _foreignKeysPlayer, _indicesPlayer);
        // Reads the live columns, keys and indices; for a missing table the result has no columns,
        // so the comparison fails.
        final TableInfo _existingPlayer = TableInfo.read(_db, "Player");
        if (!_infoPlayer.equals(_existingPlayer)) {
          return new RoomOpenHelper.ValidationResult(false, "Player(de.pelsaza.spiele.database.model.Player).\n"
                  + " Expected:\n" + _infoPlayer + "\n"
                  + " Found:\n" + _existingPlayer);
        }
        // Capacity 20 covers the id, the 18 nullable TEXT score columns and the NOT NULL
        // isMoorbauernExpansionUsed column.
        final HashMap<String, TableInfo.Column> _columnsPlayerResults = new HashMap<String, TableInfo.Column>(20);
        _columnsPlayerResults.put("playerResultsId", new TableInfo.Column("playerResultsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("summe", new TableInfo.Column("summe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("plowedFields", new TableInfo.Column("plowedFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("grain", new TableInfo.Column("grain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("vegetable", new TableInfo.Column("vegetable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("fencedPastures", new TableInfo.Column("fencedPastures", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("fencedStables", new TableInfo.Column("fencedStables", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("sheep", new TableInfo.Column("sheep", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("wildBoar", new TableInfo.Column("wildBoar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("cattle", new TableInfo.Column("cattle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("horses", new TableInfo.Column("horses", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("clayRooms", new TableInfo.Column("clayRooms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("stoneRooms", new TableInfo.Column("stoneRooms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("familyMembers", new TableInfo.Column("familyMembers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("cardPoints", new TableInfo.Column("cardPoints", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("bonusCards", new TableInfo.Column("bonusCards", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("unusedFields", new TableInfo.Column("unusedFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("beggingCards", new TableInfo.Column("beggingCards", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerResults.put("illFamilyMembers", new TableInfo.Column("illFamilyMembers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is true to match the NOT NULL in the CREATE statement; the default stays null
        // because the DDL declares none.
        _columnsPlayerResults.put("isMoorbauernExpansionUsed", new TableInfo.Column("isMoorbauernExpansionUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerResults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerResults = new TableInfo("PlayerResults", _columnsPlayerResults, _foreignKeysPlayerResults, _indicesPlayerResults);
        final TableInfo _existingPlayerResults = TableInfo.read(_db, "PlayerResults");
        if (!_infoPlayerResults.equals(_existingPlayerResults)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerResults(de.pelsaza.spiele.database.model.PlayerResults).\n"
                  + " Expected:\n" + _infoPlayerResults + "\n"
                  + " Found:\n" + _existingPlayerResults);
        }
        final HashMap<String, TableInfo.Column> _columnsParticipant = new HashMap<String, TableInfo.Column>(5);
        _columnsParticipant.put("participantId", new TableInfo.Column("participantId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("matchId", new TableInfo.Column("matchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("playerId", new TableInfo.Column("playerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("playerResultsId", new TableInfo.Column("playerResultsId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipant.put("platzierung", new TableInfo.Column("platzierung", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Arguments are parent table, ON DELETE action, ON UPDATE action, child columns and parent
        // columns. So "CASCADE" here matches the ON DELETE CASCADE in the DDL.
        final HashSet<TableInfo.ForeignKey> _foreignKeysParticipant = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysParticipant.add(new TableInfo.ForeignKey("Player", "CASCADE", "NO ACTION",Arrays.asList("playerId"), Arrays.asList("playerId")));
        _foreignKeysParticipant.add(new TableInfo.ForeignKey("Match", "CASCADE", "NO ACTION",Arrays.asList("matchId"), Arrays.asList("matchId")));
        _foreignKeysParticipant.add(new TableInfo.ForeignKey("PlayerResults", "CASCADE", "NO ACTION",Arrays.asList("playerResultsId"), Arrays.asList("playerResultsId")));
        // Indices are matched by name, uniqueness (false) and column list. Renaming an index in
        // createAllTables without renaming it here fails validation.
        final HashSet<TableInfo.Index> _indicesParticipant = new HashSet<TableInfo.Index>(3);
        _indicesParticipant.add(new TableInfo.Index("index_Participant_playerId", false, Arrays.asList("playerId")));
        _indicesParticipant.add(new TableInfo.Index("index_Participant_matchId", false, Arrays.asList("matchId")));
        _indicesParticipant.add(new TableInfo.Index("index_Participant_playerResultsId", false, Arrays.asList("playerResultsId")));
        final TableInfo _infoParticipant = new TableInfo("Participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
        final TableInfo _existingParticipant = TableInfo.read(_db, "Participant");
        if (!_infoParticipant.equals(_existingParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "Participant(de.pelsaza.spiele.database.model.Participant).\n"
                  + " Expected:\n" + _infoParticipant + "\n"
                  + " Found:\n" + _existingParticipant);
        }
        final HashMap<String, TableInfo.Column> _columnsMatch = new HashMap<String, TableInfo.Column>(4);
        _columnsMatch.put("matchId", new TableInfo.Column("matchId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatch.put("numberOfPlayers", new TableInfo.Column("numberOfPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatch.put("matchEndingTime", new TableInfo.Column("matchEndingTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatch.put("matchDuration", new TableInfo.Column("matchDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMatch = new TableInfo("Match", _columnsMatch, _foreignKeysMatch, _indicesMatch);
        final TableInfo _existingMatch = TableInfo.read(_db, "Match");
        if (!_infoMatch.equals(_existingMatch)) {
          return new RoomOpenHelper.ValidationResult(false, "Match(de.pelsaza.spiele.database.model.Match).\n"
                  + " Expected:\n" + _infoMatch + "\n"
                  + " Found:\n" + _existingMatch);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsSettings.put("settingsId", new TableInfo.Column("settingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("showHintDialogue", new TableInfo.Column("showHintDialogue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "Settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "Settings(de.pelsaza.spiele.database.model.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsAdditionalSettings = new HashMap<String, TableInfo.Column>(4);
        _columnsAdditionalSettings.put("additionalSettingsId", new TableInfo.Column("additionalSettingsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionalSettings.put("showSettingsOptionsDialogue", new TableInfo.Column("showSettingsOptionsDialogue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionalSettings.put("isMoorbauernUsed", new TableInfo.Column("isMoorbauernUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdditionalSettings.put("moorbauernStatisticsOption", new TableInfo.Column("moorbauernStatisticsOption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdditionalSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdditionalSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdditionalSettings = new TableInfo("AdditionalSettings", _columnsAdditionalSettings, _foreignKeysAdditionalSettings, _indicesAdditionalSettings);
        final TableInfo _existingAdditionalSettings = TableInfo.read(_db, "AdditionalSettings");
        if (!_infoAdditionalSettings.equals(_existingAdditionalSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "AdditionalSettings(de.pelsaza.spiele.database.model.AdditionalSettings).\n"
                  + " Expected:\n" + _infoAdditionalSettings + "\n"
                  + " Found:\n" + _existingAdditionalSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsDatabaseProperties = new HashMap<String, TableInfo.Column>(2);
        _columnsDatabaseProperties.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDatabaseProperties.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatabaseProperties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatabaseProperties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatabaseProperties = new TableInfo("DatabaseProperties", _columnsDatabaseProperties, _foreignKeysDatabaseProperties, _indicesDatabaseProperties);
        final TableInfo _existingDatabaseProperties = TableInfo.read(_db, "DatabaseProperties");
        if (!_infoDatabaseProperties.equals(_existingDatabaseProperties)) {
          return new RoomOpenHelper.ValidationResult(false, "DatabaseProperties(de.pelsaza.spiele.database.model.DatabaseProperties).\n"
                  + " Expected:\n" + _infoDatabaseProperties + "\n"
                  + " Found:\n" + _existingDatabaseProperties);
        }
        // Reached only when all seven tables matched; a null message goes with the success result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because the schema declares no full-text-search tables whose sync triggers
      // would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "24b0e70963614624f446fdd6aab092cd", "2dc7d3714c7ebc5666409982be4d18bf");
    // The builder's configuration supplies the file name, and the callback above is what the
    // SQLite layer invokes on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory creates the actual helper; the file itself is opened later, on first
    // access to a readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the seven tables whose changes notify observers; a table left out here would change
  // silently. Both maps are empty because there are no full-text-search shadow tables and no
  // views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Player","PlayerResults","Participant","Match","Settings","AdditionalSettings","DatabaseProperties");
  }

  // Deletes every row from all seven tables in one transaction while keeping the schema.
  // assertNotMainThread throws if this is called on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      // In SQLite, foreign_keys is a no-op inside a transaction, so it is switched off before
      // beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys on, deleting Player, PlayerResults or Match also cascades to
      // Participant, so the later Participant delete may find nothing left.
      _db.execSQL("DELETE FROM `Player`");
      _db.execSQL("DELETE FROM `PlayerResults`");
      _db.execSQL("DELETE FROM `Participant`");
      _db.execSQL("DELETE FROM `Match`");
      _db.execSQL("DELETE FROM `Settings`");
      _db.execSQL("DELETE FROM `AdditionalSettings`");
      _db.execSQL("DELETE FROM `DatabaseProperties`");
      // Without this call endTransaction rolls every delete back, for example when one statement
      // threw.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete threw: the transaction ends, rolled back if it was not marked
      // successful, and older devices get enforcement switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies write-ahead-log pages into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still
      // open. For example, if the caller had already begun its own transaction, endTransaction
      // above leaves that outer one open and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports as needed; Room
  // checks this map against the converters registered on the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlayerDaoAccess.class, PlayerDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParticipantDaoAccess.class, ParticipantDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(MatchDaoAccess.class, MatchDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayerResultsDaoAccess.class, PlayerResultsDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDaoAccess.class, SettingsDaoAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdditionalSettingsDaoAcces.class, AdditionalSettingsDaoAcces_Impl.getRequiredConverters());
    _typeConvertersMap.put(DatabasePropertiesDaoAccess.class, DatabasePropertiesDaoAccess_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO on the fast path.
  // Otherwise the lock on this database and a second null check ensure that two racing threads
  // still end up sharing one instance.
  public PlayerDaoAccess playerDaoAccess() {
    if (_playerDaoAccess != null) {
      return _playerDaoAccess;
    } else {
      synchronized(this) {
        if(_playerDaoAccess == null) {
          _playerDaoAccess = new PlayerDaoAccess_Impl(this);
        }
        return _playerDaoAccess;
      }
    }
  }

  // Same lazy single-instance creation, caching into _participantDaoAccess.
  public ParticipantDaoAccess participantDaoAccess() {
    if (_participantDaoAccess != null) {
      return _participantDaoAccess;
    } else {
      synchronized(this) {
        if(_participantDaoAccess == null) {
          _participantDaoAccess = new ParticipantDaoAccess_Impl(this);
        }
        return _participantDaoAccess;
      }
    }
  }

  // Same lazy single-instance creation, caching into _matchDaoAccess.
  public MatchDaoAccess matchDaoAccess() {
    if (_matchDaoAccess != null) {
      return _matchDaoAccess;
    } else {
      synchronized(this) {
        if(_matchDaoAccess == null) {
          _matchDaoAccess = new MatchDaoAccess_Impl(this);
        }
        return _matchDaoAccess;
      }
    }
  }

  // Same lazy single-instance creation, caching into _playerResultsDaoAccess.
  public PlayerResultsDaoAccess playerResultsDaoAccess() {
    if (_playerResultsDaoAccess != null) {
      return _playerResultsDaoAccess;
    } else {
      synchronized(this) {
        if(_playerResultsDaoAccess == null) {
          _playerResultsDaoAccess = new PlayerResultsDaoAccess_Impl(this);
        }
        return _playerResultsDaoAccess;
      }
    }
  }

  // Same lazy single-instance creation, caching into _settingsDaoAccess.
  public SettingsDaoAccess settingsDaoAccess() {
    if (_settingsDaoAccess != null) {
      return _settingsDaoAccess;
    } else {
      synchronized(this) {
        if(_settingsDaoAccess == null) {
          _settingsDaoAccess = new SettingsDaoAccess_Impl(this);
        }
        return _settingsDaoAccess;
      }
    }
  }

  // Returns the AdditionalSettingsDaoAcces instance, created lazily once and cached into
  // _additionalSettingsDaoAcces.
  public AdditionalSettingsDaoAcces additionalSettings() {
    if (_additionalSettingsDaoAcces != null) {
      return _additionalSettingsDaoAcces;
    } else {
      synchronized(this) {
        if(_additionalSettingsDaoAcces == null) {
          _additionalSettingsDaoAcces = new AdditionalSettingsDaoAcces_Impl(this);
        }
        return _additionalSettingsDaoAcces;
      }
    }
  }

  // Returns the DatabasePropertiesDaoAccess instance, created lazily once and cached into
  // _databasePropertiesDaoAccess.
  public DatabasePropertiesDaoAccess databaseProperties() {
    if (_databasePropertiesDaoAccess != null) {
      return _databasePropertiesDaoAccess;
    } else {
      synchronized(this) {
        if(_databasePropertiesDaoAccess == null) {
          _databasePropertiesDaoAccess = new DatabasePropertiesDaoAccess_Impl(this);
        }
        return _databasePropertiesDaoAccess;
      }
    }
  }
}
