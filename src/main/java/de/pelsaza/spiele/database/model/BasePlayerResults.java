/*
 * Contract for results rows: an integer id plus a sum held as a String.
 */
package de.pelsaza.spiele.database.model;

public interface BasePlayerResults
{
    int getPlayerResultsId();
    String getSumme();
    void setPlayerResultsId(int id);
    void setSumme(String sum);
}
