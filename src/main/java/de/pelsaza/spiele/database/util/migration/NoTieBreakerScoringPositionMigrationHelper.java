/*
 * Ranks results by sum alone: the tie-breaker is switched off, so equal sums share a place and the
 * tie-breaker hooks are never consulted.
 */
package de.pelsaza.spiele.database.util.migration;

import android.database.Cursor;

import de.pelsaza.spiele.database.model.PlayerResults;

public class NoTieBreakerScoringPositionMigrationHelper extends AbstractScoringPositionMigrationHelper {

    @Override
    protected int getTieBreakerValue(PlayerResults playerResults) {
        return 0;
    }

    @Override
    public boolean isTieBreakerUsed() {
        return false;
    }

    @Override
    public void setTiebreakerValue(PlayerResults playerResults, Cursor cursor) {
        // not used
    }
}
