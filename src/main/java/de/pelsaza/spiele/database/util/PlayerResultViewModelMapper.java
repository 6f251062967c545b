/*
 * Declares the mapping between one score-sheet view model and the stored results and participant
 * rows, with the Player row contributing its name and id.
 */
package de.pelsaza.spiele.database.util;

import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

public interface PlayerResultViewModelMapper {

    PlayerResultsViewModel toViewModel(PlayerResults playerResults, Participant participant, Player player);

    PlayerResults toPlayerResults(PlayerResultsViewModel playerResultsViewModel);

    Participant toParticipant(PlayerResultsViewModel playerResultsViewModel, Match match);

}
