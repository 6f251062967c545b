/*
 * Rewrites the stored image resource name of every player in one transaction, replacing each
 * "Bird" substring with "PLAYER_IMAGE_". getPlayerList loads all Player rows, and migrate issues
 * one parameterised UPDATE per player. On an SQLException the error is logged and the transaction
 * ends without being marked successful, so no row keeps its new value.
 */
package de.pelsaza.spiele.database.util.migration;

import android.database.SQLException;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import de.pelsaza.spiele.database.model.Player;

import java.util.List;

public class PlayerResourceNameMigrationHelper {

    private static final String TAG = PlayerResourceNameMigrationHelper.class.getName();

    public void migrate(SupportSQLiteDatabase db) {
        db.beginTransactionNonExclusive();
        try {
            List<Player> playerList = getPlayerList(db);

            for (Player player : playerList) {
                // Names without "Bird" are written back unchanged, and "Bird3" becomes
                // "PLAYER_IMAGE_3". A null resourceName throws a NullPointerException, which is
                // not caught, so the transaction ends unsuccessfully.
                db.execSQL("UPDATE Player SET resourceName=? WHERE playerId=?;",
                        new Object[]{player.getResourceName().replace("Bird", "PLAYER_IMAGE_"), player.getPlayerId()});
            }

            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e(TAG, "An error occurred while trying to update the player image resources.", exception);
        } finally {
            db.endTransaction();
        }
    }

    private List<Player> getPlayerList(SupportSQLiteDatabase database) {
        return DatabaseComplexMigrationHelper.getList(database, "Player", cursor -> {
            Player player = new Player();
            player.setPlayerId(cursor.getInt(cursor.getColumnIndex("playerId")));
            player.setPlayerName(cursor.getString(cursor.getColumnIndex("playerName")));
            player.setResourceName(cursor.getString(cursor.getColumnIndex("resourceName")));
            return player;
        });
    }
}
