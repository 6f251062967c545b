/*
 * Declares the Room database as an abstract class whose seven accessors each return one
 * data-access object; Room supplies the concrete subclass that implements them.
 */
package de.pelsaza.spiele.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase
{

    public abstract PlayerDaoAccess playerDaoAccess();

    public abstract SettingsDaoAccess settingsDaoAccess();

    public abstract MatchDaoAccess matchDaoAccess();

    public abstract ParticipantDaoAccess participantDaoAccess();

    public abstract PlayerResultsDaoAccess playerResultsDaoAccess();

    public abstract DatabasePropertiesDaoAccess databaseProperties();

    public abstract AdditionalSettingsDaoAcces additionalSettings();
}
