/*
 * Builds match view models from the database reached through DatabaseHolder, deletes matches
 * together with their dependent rows, and finds neighbouring match ids so the score sheet can page
 * between matches. convertToMatchViewModel gathers the player and the results row for each
 * participant. deleteMatchesWithoutPlayersAndReturnRest first purges matches that have no
 * participants and then converts the rest. The two suppliers also use convertToMatchViewModel:
 * they list the matches in id order, locate the match that holds the shown results, and step one
 * match back or forward. Every method queries the database synchronously.
 */
package de.pelsaza.spiele.database.util;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import de.pelsaza.spiele.activity.scoresheet.PlayerResultsDataHolder;
import de.pelsaza.spiele.activity.scoresheet.asynctasks.AbstractInitScoreSheetTask;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.ParticipantDaoAccess;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.viewmodels.MatchViewModel;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class MatchUtils {

    private static final String TAG = MatchUtils.class.getName();


    /**
     * Returns null when the match has no participants. Otherwise the player, results and placement
     * lists are index-aligned, so entry i of each describes the same participant, in ascending
     * placement order.
     */
    public static MatchViewModel convertToMatchViewModel(Match match, AppCompatActivity activity) {
        Log.v(TAG, String.format("convert match entity %s to view model", match));
        List<Participant> participants = DatabaseHolder.getAppDatabase(activity).participantDaoAccess()
                .fetchParticipantsByMatchId(match.getMatchId());

        if (participants.size() == 0) {
            return null;
        }

        // Sorts in place, so the DAO must return a mutable list. A solo placement of -1 sorts
        // first: placements 2, -1, 1 become -1, 1, 2.
        participants.sort(Comparator.comparingInt(Participant::getPlatzierung));

        ArrayList<Player> players = new ArrayList<>();
        List<PlayerResults> playerResultsList = new ArrayList<>();
        List<Integer> platzierung = new ArrayList<>();
        for (Participant participant : participants) {
            // Each participant needs two more queries, so a match with 4 participants costs 1 +
            // 4*2 = 9 queries.
            Player player = DatabaseHolder.getAppDatabase(activity).playerDaoAccess()
                    .fetchOnePlayerbyPlayerId(participant.getPlayerId());
            players.add(player);

            PlayerResults playerResults = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess()
                    .fetchPlayerResultsByPlayerResultsId(participant.getPlayerResultsId());
            playerResultsList.add(playerResults);

            platzierung.add(participant.getPlatzierung());
        }

        MatchViewModel matchViewModel = new MatchViewModel();
        matchViewModel.setMatchId(match.getMatchId());
        matchViewModel.setMatchDuration(match.getMatchDuration());
        matchViewModel.setPlayerList(players);
        matchViewModel.setPlayerResultsList(playerResultsList);
        matchViewModel.setPlatzierung(platzierung);
        matchViewModel.setDatum(match.getMatchEndingTime());
        matchViewModel.setOriginalNumberOfPlayers(match.getNumberOfPlayers());

        Log.v(TAG, String.format("Successfully converted match entity to view model %s", matchViewModel));
        return matchViewModel;
    }

    /**
     * Returns the remaining matches as view models, newest id first.
     */
    public static List<MatchViewModel> deleteMatchesWithoutPlayersAndReturnRest(AppCompatActivity activity) {
        Log.v(TAG, "Delete all matchViewModels without players");
        // Each match is keyed by whether it has participants, which costs one participant query
        // per match here and another in convertToMatchViewModel. groupingBy only creates keys that
        // actually occur, so either group can be missing, which is why both lookups below check
        // for null.
        Map<Boolean, List<Match>> groupedMatches = DatabaseHolder.getAppDatabase(activity).matchDaoAccess().fetchAllMatches().stream()
                .collect(Collectors.groupingBy(match -> DatabaseHolder.getAppDatabase(activity).participantDaoAccess().fetchParticipantsByMatchId(match.getMatchId()).size() == 0));
        if (groupedMatches.get(true) != null) {
            groupedMatches.get(true).forEach(match ->
                    deleteMatch(match, activity));
        }
        if (groupedMatches.get(false) != null) {
            // Reversed id order: ids 3, 7, 5 come out as 7, 5, 3.
            return groupedMatches.get(false).stream()
                    .map(match -> MatchUtils.convertToMatchViewModel(match, activity))
                    .sorted(Comparator.comparingInt(MatchViewModel::getMatchId).reversed())
                    .collect(Collectors.toList());
        }
        // Reached when no match has participants, including when there are no matches at all.
        return new ArrayList<>();
    }

    /**
     * For each participant, its results row is deleted first and then the participant itself. The
     * match row is deleted only after every participant row for it is gone.
     */
    public static void deleteMatch(Match match, AppCompatActivity activity) {
        Log.d(TAG, String.format("Delete match %s", match));
        List<Participant> participants = DatabaseHolder.getAppDatabase(activity).participantDaoAccess()
                .fetchParticipantsByMatchId(match.getMatchId());
        for (int i = 0; i < participants.size(); i++) {
            Participant participant = participants.get(i);
            // The results entity is fetched by id because deletePlayerResults takes the entity
            // rather than the id.
            PlayerResults playerResults = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess()
                    .fetchPlayerResultsByPlayerResultsId(participant.getPlayerResultsId());
            DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess()
                    .deletePlayerResults(playerResults);
            DatabaseHolder.getAppDatabase(activity).participantDaoAccess()
                    .deleteParticipant(participant);
        }
        DatabaseHolder.getAppDatabase(activity).matchDaoAccess().deleteMatch(match);

    }

    /**
     * Yields the id of the match just before the match whose results the data holder shows. It
     * yields NO_NEXT_RESULTS when that match is first in the list or not in it at all.
     */
    public static class PreviousMatchIdSupplier implements Supplier<Integer> {

        /**
         * Read on every get(), so the answer follows whatever results the holder currently
         * contains.
         */
        private final PlayerResultsDataHolder dataHolder;
        private final AppCompatActivity activity;

        public PreviousMatchIdSupplier(PlayerResultsDataHolder dataHolder, AppCompatActivity activity) {
            this.dataHolder = dataHolder;
            this.activity = activity;
        }

        @Override
        public Integer get() {
            // Matches without participants convert to null and are filtered out, so paging skips
            // over them.
            List<MatchViewModel> matchList = DatabaseHolder.getAppDatabase(activity).matchDaoAccess().fetchAllMatches().stream()
                    .sorted(Comparator.comparingInt(Match::getMatchId))
                    .map(match -> convertToMatchViewModel(match, activity))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            ParticipantDaoAccess participantDaoAccess = DatabaseHolder.getAppDatabase(activity).participantDaoAccess();
            List<PlayerResultsViewModel> playerResultsList = dataHolder.getPlayerResultsViewModelList();
            // The current match is found through the results id of the first entry. The list must
            // therefore hold at least one entry, or get(0) throws.
            int currentMatchId = participantDaoAccess.fetchMatchIdByPlayerResultsId(playerResultsList.get(0).getPlayerResultsId());

            for (int i = 0; i < matchList.size(); i++) {
                // With ids [2, 5, 9] and a current id of 5, this returns 2. With a current id of
                // 2, i is 0, the loop finishes without returning, and NO_NEXT_RESULTS is returned.
                if (matchList.get(i).getMatchId() == currentMatchId && (i != 0)) {
                    return matchList.get(i - 1).getMatchId();
                }
            }
            return AbstractInitScoreSheetTask.NO_NEXT_RESULTS;
        }
    }

    /**
     * Mirror of PreviousMatchIdSupplier: yields the following match id, or NO_NEXT_RESULTS when
     * the current match is last or missing.
     */
    public static class NextMatchIdSupplier implements Supplier<Integer> {

        private final PlayerResultsDataHolder dataHolder;
        private final AppCompatActivity activity;

        public NextMatchIdSupplier(PlayerResultsDataHolder dataHolder, AppCompatActivity activity) {
            this.dataHolder = dataHolder;
            this.activity = activity;
        }

        @Override
        public Integer get() {
            List<MatchViewModel> matchList = DatabaseHolder.getAppDatabase(activity).matchDaoAccess().fetchAllMatches().stream()
                    .sorted(Comparator.comparingInt(Match::getMatchId))
                    .map(match -> convertToMatchViewModel(match, activity))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            ParticipantDaoAccess participantDaoAccess = DatabaseHolder.getAppDatabase(activity).participantDaoAccess();
            List<PlayerResultsViewModel> playerResultsList = dataHolder.getPlayerResultsViewModelList();
            int currentMatchId = participantDaoAccess.fetchMatchIdByPlayerResultsId(playerResultsList.get(0).getPlayerResultsId());

            for (int i = 0; i < matchList.size(); i++) {
                // With ids [2, 5, 9] and a current id of 5, this returns 9. A current id of 9 is
                // the last entry, so NO_NEXT_RESULTS is returned.
                if (matchList.get(i).getMatchId() == currentMatchId && i != (matchList.size() - 1)) {
                    return matchList.get(i + 1).getMatchId();
                }
            }
            return AbstractInitScoreSheetTask.NO_NEXT_RESULTS;
        }
    }

}
