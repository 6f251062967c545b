/*
 * Reads every row of a named table into a list by passing the cursor to a caller-supplied mapping
 * function once per row; the migration helpers use it to load whole tables.
 */
package de.pelsaza.spiele.database.util.migration;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface DatabaseComplexMigrationHelper {
    /**
     * A null selection means no WHERE clause, so all rows are returned. The same cursor is handed
     * over for each row and is closed after the loop, even if the mapping throws, so the function
     * must copy the values out.
     */
    static <T> List<T> getList(SupportSQLiteDatabase database, String table, Function<Cursor, T> mappingFunction) {
        List<T> items = new ArrayList<T>();
        try (Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(table).selection(null, null).create())) {
            while (cursor.moveToNext()) {
                items.add(mappingFunction.apply(cursor));
            }
        }
        return items;
    }
}
