/*
 * Copies score-sheet data between stored rows and the LiveData-backed view model, using
 * LiveDataMapper to unwrap values and to translate placements. toViewModel merges a results row, a
 * participant and a player into one view model, filling only the parts whose source is non-null.
 * toPlayerResults and toParticipant split the view model back into the two rows that get saved.
 * Ids pass through unchanged in both directions, so a view model built from existing rows maps
 * back onto those same rows.
 */
package de.pelsaza.spiele.database.util;

import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

public class PlayerResultViewModelMapperImpl implements PlayerResultViewModelMapper {

    /**
     * A shared stateless helper used for every conversion in this mapper.
     */
    private final LiveDataMapper liveDataMapper = new LiveDataMapper();

    @Override
    public PlayerResultsViewModel toViewModel(PlayerResults playerResults, Participant participant, Player player) {
        // Null is returned only when all three inputs are null. If any one is present, the result
        // is a partly filled view model whose other fields keep their defaults.
        if (playerResults == null && participant == null && player == null) {
            return null;
        }
        PlayerResultsViewModel playerResultsViewModel = new PlayerResultsViewModel();
        // Copies the id, the sum, each score category and the expansion flag. toPlayerResults
        // reads these same values back, unwrapping them through fromLiveData.
        if (playerResults != null) {
            playerResultsViewModel.setPlayerResultsId(playerResults.getPlayerResultsId());
            playerResultsViewModel.setSumme(playerResults.getSumme());
            playerResultsViewModel.setPlowedFields(playerResults.getPlowedFields());
            playerResultsViewModel.setGrain(playerResults.getGrain());
            playerResultsViewModel.setVegetable(playerResults.getVegetable());
            playerResultsViewModel.setFencedPastures(playerResults.getFencedPastures());
            playerResultsViewModel.setFencedStables(playerResults.getFencedStables());
            playerResultsViewModel.setSheep(playerResults.getSheep());
            playerResultsViewModel.setWildBoar(playerResults.getWildBoar());
            playerResultsViewModel.setCattle(playerResults.getCattle());
            playerResultsViewModel.setHorses(playerResults.getHorses());
            playerResultsViewModel.setClayRooms(playerResults.getClayRooms());
            playerResultsViewModel.setStoneRooms(playerResults.getStoneRooms());
            playerResultsViewModel.setFamilyMembers(playerResults.getFamilyMembers());
            playerResultsViewModel.setCardPoints(playerResults.getCardPoints());
            playerResultsViewModel.setBonusCards(playerResults.getBonusCards());
            playerResultsViewModel.setUnusedFields(playerResults.getUnusedFields());
            playerResultsViewModel.setBeggingCards(playerResults.getBeggingCards());
            playerResultsViewModel.setIllFamilyMembers(playerResults.getIllFamilyMembers());
            playerResultsViewModel.setMoorbauernExpansionUsed(playerResults.isMoorbauernExpansionUsed());
        }
        if (participant != null) {
            playerResultsViewModel.setParticipantId(participant.getParticipantId());
            // The stored int becomes display text: -1 gives "Solo" and 3 gives "3".
            playerResultsViewModel.setPlatzierung(liveDataMapper.toPlatzierungLiveData(participant.getPlatzierung()));
        }
        if (player != null) {
            playerResultsViewModel.setPlayerId(player.getPlayerId());
            playerResultsViewModel.setPlayerName(player.getPlayerName());
        }
        return playerResultsViewModel;
    }

    @Override
    public PlayerResults toPlayerResults(PlayerResultsViewModel playerResultsViewModel) {
        if (playerResultsViewModel == null) {
            return null;
        }
        PlayerResults playerResults = new PlayerResults();
        playerResults.setPlayerResultsId(playerResultsViewModel.getPlayerResultsId());
        // fromLiveData returns null when the LiveData itself is null or holds no value yet, and
        // that null is what the setter receives.
        playerResults.setSumme(liveDataMapper.fromLiveData(playerResultsViewModel.getSumme()));
        playerResults.setPlowedFields(liveDataMapper.fromLiveData(playerResultsViewModel.getPlowedFields()));
        playerResults.setGrain(liveDataMapper.fromLiveData(playerResultsViewModel.getGrain()));
        playerResults.setVegetable(liveDataMapper.fromLiveData(playerResultsViewModel.getVegetable()));
        playerResults.setFencedPastures(liveDataMapper.fromLiveData(playerResultsViewModel.getFencedPastures()));
        playerResults.setFencedStables(liveDataMapper.fromLiveData(playerResultsViewModel.getFencedStables()));
        playerResults.setSheep(liveDataMapper.fromLiveData(playerResultsViewModel.getSheep()));
        playerResults.setWildBoar(liveDataMapper.fromLiveData(playerResultsViewModel.getWildBoar()));
        playerResults.setCattle(liveDataMapper.fromLiveData(playerResultsViewModel.getCattle()));
        playerResults.setHorses(liveDataMapper.fromLiveData(playerResultsViewModel.getHorses()));
        playerResults.setClayRooms(liveDataMapper.fromLiveData(playerResultsViewModel.getClayRooms()));
        playerResults.setStoneRooms(liveDataMapper.fromLiveData(playerResultsViewModel.getStoneRooms()));
        playerResults.setFamilyMembers(liveDataMapper.fromLiveData(playerResultsViewModel.getFamilyMembers()));
        playerResults.setCardPoints(liveDataMapper.fromLiveData(playerResultsViewModel.getCardPoints()));
        playerResults.setBonusCards(liveDataMapper.fromLiveData(playerResultsViewModel.getBonusCards()));
        playerResults.setUnusedFields(liveDataMapper.fromLiveData(playerResultsViewModel.getUnusedFields()));
        playerResults.setBeggingCards(liveDataMapper.fromLiveData(playerResultsViewModel.getBeggingCards()));
        playerResults.setIllFamilyMembers(liveDataMapper.fromLiveData(playerResultsViewModel.getIllFamilyMembers()));
        // The expansion flag is read directly rather than through fromLiveData.
        playerResults.setMoorbauernExpansionUsed(playerResultsViewModel.isMoorbauernExpansionUsed());
        return playerResults;
    }

    @Override
    public Participant toParticipant(PlayerResultsViewModel playerResultsViewModel, Match match) {
        if (playerResultsViewModel == null && match == null) {
            return null;
        }
        Participant participant = new Participant();
        if (playerResultsViewModel != null) {
            participant.setParticipantId(playerResultsViewModel.getParticipantId());
            participant.setPlayerId(playerResultsViewModel.getPlayerId());
            participant.setPlayerResultsId(playerResultsViewModel.getPlayerResultsId());
            // "Solo" or a missing placement is stored as -1, and "2" is stored as 2. Any other
            // text throws a NumberFormatException.
            participant.setPlatzierung(liveDataMapper.fromPlatzierungLiveData(playerResultsViewModel.getPlatzierung()));
        }
        if (match != null) {
            // The match id comes only from the match argument. With a null match it keeps the
            // Participant default.
            participant.setMatchId(match.getMatchId());
        }
        return participant;
    }
}
