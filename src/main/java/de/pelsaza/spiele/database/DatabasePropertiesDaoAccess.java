package de.pelsaza.spiele.database;

import androidx.room.Dao;

/**
 * No method: the DatabaseProperties row is written with plain SQL while the database opens (see
 * DatabaseHolder), where a DAO call would try to open the database again.
 */
@Dao
public interface DatabasePropertiesDaoAccess
{
}
