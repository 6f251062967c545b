package de.pelsaza.spiele.database;

import androidx.room.TypeConverter;

import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;

/**
 * Type converters that map MoorbauernStatisticsOption to and from its database key string.
 */
public class CustomTypeConverters {

    /**
     * Liest die ausgewählte Moorbauernstatistik aus den Optionen
     * und übersetzt sie in eine String-Konstate, welche für das Hinterlegen der
     * Moorbauernstatistik in der Datenbank benutzt werden soll.
     * Sollte für die Option KEINE_OPTION (basierend auf einem NULL-Wert)
     * als DatabaseKey die leere Option gespeichert werden.
     */
    @TypeConverter
    public String moorbauernStatisticsOptionToDatabase(MoorbauernStatisticsOption selectedOption) {

        // Stelle sicher, dass selectedOption gesetzt ist bzw., dass ein NULL-Wert auf die KEINE_OPTION gemappt wird!
        if (selectedOption == null) {
            // A null option is stored as the key of whatever option getByDatabaseKey(null)
            // returns. Writing null and writing that option therefore produce the same column
            // value.
            selectedOption = MoorbauernStatisticsOption.getByDatabaseKey(null);
        }
        return selectedOption.getDatabaseKey();
    }

    /**
     * Dient dazu, dass gespeicherte Moorbauernstatistik aus der Datenbank
     * zuruecklesen und wieder in ein {@link MoorbauernStatisticsOption} Objekt
     * zu uebersetzen.
     * Sollte für die leere Option (KEINE_OPTION) als DatabaseKey NULL in der
     * Datenbank gespeichert worden sein, wird die KEINE_OPTION zurückgegeben
     */
    @TypeConverter
    public MoorbauernStatisticsOption moorbauernStatisticsOptionFromDatabase(String databaseKey) {
        // Any stored key, including null, is passed through unchanged. Which option comes back is
        // decided by getByDatabaseKey.
        return MoorbauernStatisticsOption.getByDatabaseKey(databaseKey);
    }
}
