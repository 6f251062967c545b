package de.pelsaza.spiele.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.pelsaza.spiele.database.model.Settings;

@Dao
public interface SettingsDaoAccess
{

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertSettings(Settings settings);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateSettings(Settings settings);

    /**
     * Returns only the row with the highest id. Returns null when the table is empty, which
     * callers take as the first launch.
     */
    @Query("SELECT * FROM Settings WHERE settingsId = (SELECT MAX(settingsId) FROM Settings)")
    Settings fetchSettings();

    /**
     * The showHintDialogue flag of the row fetchSettings returns; false when there is none.
     */
    @Query("SELECT showHintDialogue FROM Settings WHERE settingsId = (SELECT MAX(settingsId) FROM Settings)")
    boolean showHintText();
}
