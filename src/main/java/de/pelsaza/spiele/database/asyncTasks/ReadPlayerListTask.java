/*
 * Abstract AsyncTask base that gives subclasses one helper. The helper loads every player through
 * the app database's player DAO into playerList and then orders that list. To compare two players,
 * the comparator looks up both players' results again. Subclasses call readPlayerList with a
 * Context before they read playerList.
 */
package de.pelsaza.spiele.database.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;

import java.util.List;

public abstract class ReadPlayerListTask<Input, AsyncOut> extends AsyncTask<Input, Object, AsyncOut>
{
    protected List<Player> playerList;

    protected void readPlayerList(Context context)
    {
        playerList = DatabaseHolder.getAppDatabase(context).playerDaoAccess().fetchAllPlayers();
        // players with more results first, ties broken by their best sum
        playerList.sort((player1, player2) ->
        {
            // Every comparison runs two result queries, so a sort makes many more queries than
            // there are players.
            List<PlayerResults> playerResultsList1 = DatabaseHolder.getAppDatabase(context).
                    playerResultsDaoAccess().
                    fetchPlayerResultsByPlayerId(player1.getPlayerId());

            List<PlayerResults> playerResultsList2 = DatabaseHolder.getAppDatabase(context).
                    playerResultsDaoAccess().
                    fetchPlayerResultsByPlayerId(player2.getPlayerId());

            int firstResult;
            int secondResult;

            // Say player A has 3 results and B has 2: compare(A, B) gives 2 - 3 = -1, so A comes
            // first.
            if((playerResultsList2.size() - playerResultsList1.size()) != 0)
            {
                firstResult = playerResultsList2.size();
                secondResult = playerResultsList1.size();
            }
            else
            {
                // This branch runs only when the counts are equal. So -1000 is used only when both
                // lists are empty, and then the two players tie. A sum that is not a number makes
                // parseInt throw NumberFormatException.
                secondResult = playerResultsList1.stream().
                        mapToInt(playerResults -> Integer.parseInt(playerResults.getSumme()))
                        .max().orElse(-1000);
                firstResult = playerResultsList2.stream().
                        mapToInt(playerResults -> Integer.parseInt(playerResults.getSumme()))
                        .max().orElse(-1000);
            }
            return firstResult - secondResult;
        });
    }
}
