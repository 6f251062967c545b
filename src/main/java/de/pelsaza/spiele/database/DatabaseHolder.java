package de.pelsaza.spiele.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Hands out the one AppDatabase of the process.
 */
public final class DatabaseHolder
{
    private static AppDatabase appDatabase;

    private DatabaseHolder()
    {
    }

    /**
     * Builds the database on the first call; the file is opened, migrated and validated on first
     * use. The context is only read while building.
     */
    public static synchronized AppDatabase getAppDatabase(Context context)
    {
        if (appDatabase == null)
        {
            Context applicationContext = context.getApplicationContext();
            appDatabase = Room.databaseBuilder(applicationContext, AppDatabase.class, DataBaseConstants.DATABASE_NAME)
                    .addMigrations(DataBaseConstants.MIGRATION_STRATEGIES)
                    // The app's DAO calls run in background tasks; this also lets them run on the
                    // main thread (tests under Robolectric run there). BackupActivity's pragma
                    // queries on the main thread go through RoomDatabase.query(String, Object[]),
                    // which checks no thread, so the file may be opened and migrated there.
                    .allowMainThreadQueries()
                    .addCallback(new PackageNameCallback(applicationContext.getPackageName()))
                    .build();
        }
        return appDatabase;
    }

    /**
     * Closes the database, so that the next getAppDatabase opens the file now on disk, e.g. an
     * imported backup.
     */
    public static synchronized void resetDatabase()
    {
        if (appDatabase != null)
        {
            appDatabase.close();
            appDatabase = null;
        }
    }

    /**
     * Backup import accepts only files whose DatabaseProperties row holds this app's package, so
     * every opened database gets that row if it has none. Plain SQL on the connection being
     * opened, since a DAO call here would try to open the database again.
     */
    private static final class PackageNameCallback extends RoomDatabase.Callback
    {
        private final String packageName;

        PackageNameCallback(String packageName)
        {
            this.packageName = packageName;
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db)
        {
            db.execSQL("INSERT INTO DatabaseProperties (packageName) SELECT ? WHERE NOT EXISTS (SELECT 1 FROM DatabaseProperties)",
                    new Object[]{packageName});
        }
    }
}
