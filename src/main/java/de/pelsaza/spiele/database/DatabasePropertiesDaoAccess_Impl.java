/*
 * Implements the DAO interface that has no method: it only keeps the database passed in and
 * declares no type converters.
 */
package de.pelsaza.spiele.database;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class DatabasePropertiesDaoAccess_Impl implements DatabasePropertiesDaoAccess {
  @SuppressWarnings("unused")
  private final RoomDatabase __db;

  public DatabasePropertiesDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
