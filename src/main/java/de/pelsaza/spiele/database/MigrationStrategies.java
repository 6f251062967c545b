package de.pelsaza.spiele.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.pelsaza.spiele.database.util.migration.NoTieBreakerScoringPositionMigrationHelper;
import de.pelsaza.spiele.database.util.migration.PlayerResourceNameMigrationHelper;

/**
 * One step per schema version, listed in DataBaseConstants.MIGRATION_STRATEGIES. The schemas
 * before version 5 are not recorded, so the last two steps only add what version 5 has and an
 * older file may lack; they can run on any of those files and end at the schema that
 * AppDatabase_Impl validates.
 */
public final class MigrationStrategies
{
    /** Player image keys changed from "Bird…" to "PLAYER_IMAGE_…". */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2)
    {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database)
        {
            new PlayerResourceNameMigrationHelper().migrate(database);
        }
    };

    /** Placements are recomputed from the sums. */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3)
    {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database)
        {
            new NoTieBreakerScoringPositionMigrationHelper().migrate(database);
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4)
    {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database)
        {
            addMissingSchemaParts(database);
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5)
    {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database)
        {
            addMissingSchemaParts(database);
        }
    };

    private MigrationStrategies()
    {
    }

    /**
     * Adds each column, table and index of version 5 that looks added late and is absent, and
     * rebuilds Participant if it lacks its foreign keys. Running it twice changes nothing.
     */
    static void addMissingSchemaParts(SupportSQLiteDatabase db)
    {
        for (String column : new String[]{"horses", "beggingCards", "illFamilyMembers"})
        {
            addColumnIfAbsent(db, "PlayerResults", column, "TEXT");
        }
        addColumnIfAbsent(db, "PlayerResults", "isMoorbauernExpansionUsed", "INTEGER NOT NULL DEFAULT 0");
        addColumnIfAbsent(db, "Match", "matchDuration", "INTEGER NOT NULL DEFAULT -1");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AdditionalSettings` (`additionalSettingsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showSettingsOptionsDialogue` INTEGER NOT NULL, `isMoorbauernUsed` INTEGER NOT NULL, `moorbauernStatisticsOption` TEXT)");
        addColumnIfAbsent(db, "AdditionalSettings", "moorbauernStatisticsOption", "TEXT");
        // Its package-name row is written by DatabaseHolder, which knows the package.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DatabaseProperties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT)");
        if (count(db, "PRAGMA foreign_key_list(`Participant`)") < 3)
        {
            // SQLite cannot add foreign keys to a table, so it is copied into a new one.
            // Foreign keys are not enforced during migrations, so nothing cascades here.
            db.execSQL("CREATE TABLE `Participant_new` (`participantId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matchId` INTEGER NOT NULL, `playerId` INTEGER NOT NULL, `playerResultsId` INTEGER NOT NULL, `platzierung` INTEGER NOT NULL, FOREIGN KEY(`playerId`) REFERENCES `Player`(`playerId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`matchId`) REFERENCES `Match`(`matchId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playerResultsId`) REFERENCES `PlayerResults`(`playerResultsId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("INSERT INTO `Participant_new` (`participantId`,`matchId`,`playerId`,`playerResultsId`,`platzierung`) SELECT `participantId`,`matchId`,`playerId`,`playerResultsId`,`platzierung` FROM `Participant`");
            db.execSQL("DROP TABLE `Participant`");
            db.execSQL("ALTER TABLE `Participant_new` RENAME TO `Participant`");
        }
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_playerId` ON `Participant` (`playerId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_matchId` ON `Participant` (`matchId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Participant_playerResultsId` ON `Participant` (`playerResultsId`)");
    }

    private static void addColumnIfAbsent(SupportSQLiteDatabase db, String table, String column, String definition)
    {
        boolean present = false;
        try (Cursor cursor = db.query("PRAGMA table_info(`" + table + "`)"))
        {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (!present && cursor.moveToNext())
            {
                present = column.equals(cursor.getString(nameIndex));
            }
        }
        if (!present)
        {
            db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + column + "` " + definition);
        }
    }

    private static int count(SupportSQLiteDatabase db, String sql)
    {
        try (Cursor cursor = db.query(sql))
        {
            return cursor.getCount();
        }
    }
}
