/*
 * Supplies the Moorbauern-specific steps that a statistics task calls around its calculation.
 * preFilterPlayerResults reads the stored Moorbauern statistics option from the database, keeps it
 * in a field and drops the results that the option excludes. fillStatisticModels then builds one
 * KategorieStatisticsModel per scoring category for a player, keyed by the layout row id.
 * flavorSpecificPostExecutionActions uses the remembered option and the filtered results to show
 * or hide the horse and ill-family-member rows. Because the field links the first and last steps,
 * preFilterPlayerResults has to run before flavorSpecificPostExecutionActions.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.statistics.MoorbauernStatisticsOption;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.viewmodels.PlayerResultsViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FillStatisticServiceImpl implements FillStatisticsService {

    /**
     * Set by preFilterPlayerResults and read by flavorSpecificPostExecutionActions. It stays null
     * until the prefilter has run, and then both option comparisons there are false.
     */
    private MoorbauernStatisticsOption moorbauernStatisticsOption;

    /**
     * Registers the new category map in result under the player before filling it, and also
     * returns that same map. Each model computes its average, max and min as it is constructed
     * from results. It uses the first getter to read the category's string value and the second to
     * pick the matching field of a StatisticsViewModel.
     */
    @Override
    public Map<Integer, KategorieStatisticsModel> fillStatisticModels(Map<Player, Map<Integer, KategorieStatisticsModel>> result, Player player, List<PlayerResults> results) {
        Map<Integer, KategorieStatisticsModel> kategorieStatisticsModels = new HashMap<>();
        result.put(player, kategorieStatisticsModels);

        kategorieStatisticsModels.put(R.id.plowed_fields_row, new KategorieStatisticsModel(results, PlayerResults::getPlowedFields, PlayerResultsViewModel::getPlowedFields));
        kategorieStatisticsModels.put(R.id.grain_row, new KategorieStatisticsModel(results, PlayerResults::getGrain, PlayerResultsViewModel::getGrain));
        kategorieStatisticsModels.put(R.id.vegetable_row, new KategorieStatisticsModel(results, PlayerResults::getVegetable, PlayerResultsViewModel::getVegetable));
        kategorieStatisticsModels.put(R.id.unused_fields_row, new KategorieStatisticsModel(results, PlayerResults::getUnusedFields, PlayerResultsViewModel::getUnusedFields));
        kategorieStatisticsModels.put(R.id.fenced_pastures_row, new KategorieStatisticsModel(results, PlayerResults::getFencedPastures, PlayerResultsViewModel::getFencedPastures));
        kategorieStatisticsModels.put(R.id.fenced_stables_row, new KategorieStatisticsModel(results, PlayerResults::getFencedStables, PlayerResultsViewModel::getFencedStables));
        kategorieStatisticsModels.put(R.id.sheep_row, new KategorieStatisticsModel(results, PlayerResults::getSheep, PlayerResultsViewModel::getSheep));
        kategorieStatisticsModels.put(R.id.wild_boar_row, new KategorieStatisticsModel(results, PlayerResults::getWildBoar, PlayerResultsViewModel::getWildBoar));
        kategorieStatisticsModels.put(R.id.cattle_row, new KategorieStatisticsModel(results, PlayerResults::getCattle, PlayerResultsViewModel::getCattle));
        kategorieStatisticsModels.put(R.id.clay_rooms_row, new KategorieStatisticsModel(results, PlayerResults::getClayRooms, PlayerResultsViewModel::getClayRooms));
        kategorieStatisticsModels.put(R.id.stone_rooms_row, new KategorieStatisticsModel(results, PlayerResults::getStoneRooms, PlayerResultsViewModel::getStoneRooms));
        kategorieStatisticsModels.put(R.id.family_members_row, new KategorieStatisticsModel(results, PlayerResults::getFamilyMembers, PlayerResultsViewModel::getFamilyMembers));
        kategorieStatisticsModels.put(R.id.begging_cards_row, new KategorieStatisticsModel(results, PlayerResults::getBeggingCards, PlayerResultsViewModel::getBeggingCards));
        kategorieStatisticsModels.put(R.id.card_points_row, new KategorieStatisticsModel(results, PlayerResults::getCardPoints, PlayerResultsViewModel::getCardPoints));
        kategorieStatisticsModels.put(R.id.bonus_cards_row, new KategorieStatisticsModel(results, PlayerResults::getBonusCards, PlayerResultsViewModel::getBonusCards));
        // The horse and ill-family-member models are always built;
        // flavorSpecificPostExecutionActions decides whether their rows are shown.
        kategorieStatisticsModels.put(R.id.horse_row, new KategorieStatisticsModel(results, PlayerResults::getHorses, PlayerResultsViewModel::getHorses));
        kategorieStatisticsModels.put(R.id.ill_family_members_row, new KategorieStatisticsModel(results, PlayerResults::getIllFamilyMembers, PlayerResultsViewModel::getIllFamilyMembers));

        return kategorieStatisticsModels;
    }

    /**
     * Reads the option on each call and stores it for the post-execution step. The returned list
     * is a new list that holds only the results the option's predicate accepts.
     */
    @Override
    public List<PlayerResults> preFilterPlayerResults(BaseActivity context, List<PlayerResults> allPlayerResults) {
        moorbauernStatisticsOption = DatabaseHolder.getAppDatabase(context).additionalSettings().fetchAdditionalSettings().getMoorbauernStatisticsOption();

        return allPlayerResults.stream().filter(moorbauernStatisticsOption.getShouldPlayerResultsBeEvaluated()).collect(Collectors.toList());
    }

    @Override
    public void flavorSpecificPostExecutionActions(Map<Player, Map<Integer, KategorieStatisticsModel>> result, BaseActivity context) {
        // The rows are shown when any result held by any category model used the expansion, or
        // when the option asks for it. They are hidden only when the option excludes the expansion
        // and no result used it. With any other option and no expansion results, the rows keep
        // their layout visibility.
        if (result.values().stream()
                .flatMap(m -> m.values().stream())
                .flatMap(v -> v.getPlayerResultsList().stream())
                .anyMatch(PlayerResults::isMoorbauernExpansionUsed) ||
                moorbauernStatisticsOption == MoorbauernStatisticsOption.WITH_MOORBAUERN_EXPANSION) {
            context.findViewById(R.id.horse_row).setVisibility(View.VISIBLE);
            context.findViewById(R.id.ill_family_members_row).setVisibility(View.VISIBLE);
        } else if (moorbauernStatisticsOption == MoorbauernStatisticsOption.WITHOUT_MOORBAUERN_EXPANSION) {
            context.findViewById(R.id.horse_row).setVisibility(View.GONE);
            context.findViewById(R.id.ill_family_members_row).setVisibility(View.GONE);
        }
    }

    /**
     * FillStatisticsTask compares this value with each row id. Generated Android resource ids are
     * positive, so no category here counts as the tie-breaker and every one gets a percentage.
     */
    @Override
    public int getTieBreakerId() {
        return -1;
    }
}
