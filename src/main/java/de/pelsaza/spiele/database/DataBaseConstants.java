/*
 * Shared database constants: schema version 5, the file name, and four migration objects listed in
 * order from MIGRATION_1_2 to MIGRATION_4_5.
 */
package de.pelsaza.spiele.database;

import androidx.room.migration.Migration;

public interface DataBaseConstants {


    int DATA_BASE_VERSION   = 5;
    String DATABASE_NAME    = "agricola_db";

    Migration[] MIGRATION_STRATEGIES = {
            MigrationStrategies.MIGRATION_1_2,
            MigrationStrategies.MIGRATION_2_3,
            MigrationStrategies.MIGRATION_3_4,
            MigrationStrategies.MIGRATION_4_5
    };
}
