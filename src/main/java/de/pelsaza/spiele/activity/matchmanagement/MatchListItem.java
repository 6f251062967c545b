/*
 * Wraps a match for the match list and computes its display text once, when it is built. The text
 * has a winner line, a player count line and, if the duration is not -1, a duration line. The
 * first entries of the player and result lists are taken as the winner, so both lists must be
 * non-empty and match in order, or the constructor and getWinner throw.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import androidx.appcompat.app.AppCompatActivity;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.Objects;

public class MatchListItem {
    private final MatchViewModel match;
    private final String matchDescription;

    public MatchListItem(final MatchViewModel match, final AppCompatActivity activity) {
        this.match = match;
        final StringBuilder descriptionBuilder = new StringBuilder();
        // Display the name of the winner
        descriptionBuilder.append(String.format(activity.getString(R.string.gewinner_template), match.getPlayerList().get(0).getPlayerName(), match.getPlayerResultsList().get(0).getSumme()))
                .append("\n");
        descriptionBuilder.append(String.format(activity.getString(R.string.anzahl_spieler_template), match.getOriginalNumberOfPlayers()));
        // A duration of -1 leaves out the third line entirely.
        if (match.getMatchDuration() != -1) {
            descriptionBuilder.append("\n").append(String.format(activity.getString(R.string.spieldauer), match.getMatchDuration()));
        }
        matchDescription = descriptionBuilder.toString();
    }

    public MatchViewModel getMatch() {
        return match;
    }

    public String getMatchDescription() {
        return matchDescription;
    }

    /**
     * Uses the same index as the description, so the winner shown here matches the text.
     */
    public Player getWinner() {
        return match.getPlayerList().get(0);
    }

    /**
     * Equality and hash code both cover the match and the description text, so equal items always
     * have equal hash codes.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MatchListItem))
            return false;
        final MatchListItem that = (MatchListItem) o;
        return Objects.equals(match, that.match) && Objects.equals(matchDescription, that.matchDescription);
    }

    @Override
    public int hashCode() {
        return Objects.hash(match, matchDescription);
    }

    @Override
    public String toString() {
        return "MatchListItem{" +
                "match=" + match +
                ", matchDescription='" + matchDescription + '\'' +
                '}';
    }
}
