/*
 * Declares the Room data-access contract for AdditionalSettings rows, where inserts and updates
 * throw on a constraint clash instead of replacing, and reads return only the row with the highest
 * id.
 */
package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.AdditionalSettings;

@Dao
public interface AdditionalSettingsDaoAcces
{

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertSettings(AdditionalSettings additionalSettings);


    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateSettings(AdditionalSettings additionalSettings);

    /**
     * Returns null when the table is empty, because MAX then yields NULL and no row can match it.
     */
    @Query("SELECT * FROM AdditionalSettings WHERE additionalSettingsId = (SELECT MAX(additionalSettingsId) FROM AdditionalSettings)")
    AdditionalSettings fetchAdditionalSettings();
}
