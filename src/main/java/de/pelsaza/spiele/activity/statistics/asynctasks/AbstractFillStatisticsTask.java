/*
 * Builds a statistics table for a set of players in two phases. doInBackground loads each
 * displayed player's stored results and passes them through FillStatisticsService to build one
 * KategorieStatisticsModel per category row, plus a sum row, kept in playerCategoryModel.
 * onPostExecute gets view models from the subclass, orders them, and adds a column of TextViews
 * per view model to the names row and to every category row. The service's flavor-specific actions
 * and then the subclass's own actions run last.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.scoresheet.listeners.NumberSignType;
import de.pelsaza.spiele.activity.scoresheet.service.factory.helper.TextViewHelper;
import de.pelsaza.spiele.activity.scoresheet.service.factory.models.TieBreakerRow;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.view.SelectablePlayerButton;
import de.pelsaza.spiele.viewmodels.BasePlayerResultsViewModel;
import de.pelsaza.spiele.viewmodels.StatisticsViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFillStatisticsTask<T extends BaseActivity> extends AsyncTask<T, T, T> {

	protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.0");

	protected final List<Player> displayedPlayers;

	/**
	 * Maps each displayed player to its category models, keyed by the layout row id each model
	 * fills; rebuilt on every doInBackground run.
	 */
	protected Map<Player, Map<Integer, KategorieStatisticsModel>> playerCategoryModel;

	/**
	 * Overwritten for each player in doInBackground, so once it finishes this holds the filtered
	 * results of the last displayed player.
	 */
	protected List<PlayerResults> playerResults;

	protected final FillStatisticsService fillStatisticsService;

	protected AbstractFillStatisticsTask(final List<Player> displayedPlayers) {
		this.displayedPlayers = displayedPlayers;
		fillStatisticsService = new FillStatisticServiceImpl();
	}

	@Override
    protected T doInBackground(final T... params) {
		final T activity = params[0];

		playerCategoryModel = new HashMap<>();
		for (final Player player : displayedPlayers) {
			// The all-players id loads every stored result instead of one player's.
			if (SelectablePlayerButton.ALL_PLAYERS_ID == player.getPlayerId()) {
				playerResults = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess().getAllPlayerResults();
			} else {
				playerResults = DatabaseHolder.getAppDatabase(activity).playerResultsDaoAccess()
						.fetchPlayerResultsByPlayerId(player.getPlayerId());
			}
			playerResults = fillStatisticsService.preFilterPlayerResults(activity, playerResults);
			playerCategoryModel.put(player, fillStatisticsService.fillStatisticModels(playerCategoryModel, player, playerResults));
			// The sum row is added after the service's models, so every player's map also holds an
			// entry for R.id.summe_row.
			playerCategoryModel.get(player).put(R.id.summe_row,
					new KategorieStatisticsModel(playerResults, PlayerResults::getSumme, BasePlayerResultsViewModel::getSumme));
		}
		return activity;
	}

	@Override
    protected void onPostExecute(final T activity) {
		final List<StatisticsViewModel> viewModels = fillStatisticsViewModel(activity);

		// When the first view model is the average-score entry, the order is kept and the first
		// names-row cell is hidden. Otherwise the all-players entry is sorted first, then the rest
		// by sum, highest first.
		if (!activity.getString(R.string.durchschnittspunktzahl).equals(viewModels.get(0).getPlayerName().getValue())) {
			viewModels.sort((o1, o2) -> {
                if (activity.getString(R.string.all_players).equals(o2.getPlayerName().getValue())) {
                    return Integer.MAX_VALUE;
                } else if (activity.getString(R.string.all_players).equals(o1.getPlayerName().getValue())) {
                    return Integer.MIN_VALUE;
                }
                // Sums are compared as doubles and mapped to -1 or 1, so 12.5 against 9.0 puts the
                // 12.5 column first.
                double compare = getSumme(o1) - getSumme(o2);
                if (compare == 0) {
                    return 0;
                }
                return compare > 0 ? -1 : 1;
            });
		} else {
			((ViewGroup) activity.findViewById(R.id.spieler_namen_row)).getChildAt(0).setVisibility(View.INVISIBLE);
		}

		final TextViewHelper textViewHelper = new TextViewHelper<>(activity, viewModels);

		// Six columns share 95% of the rotating width: for 1080 px each column gets (int)(1080 *
		// 0.95 / 6) = 171 px.
		final int columnWidth = (int) (ScreenUtils.getRotatingScreenDimensions(activity)[0] * 0.95 / 6);
		final LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(columnWidth, textViewHelper.getLayoutParams().height);

		ViewGroup linearLayoutPlayerNames = activity.findViewById(R.id.spieler_namen_row);
		// Runs up to size inclusive: index 0 sizes the existing label column, and each later index
		// i adds the column for view model i - 1.
		for (int i = 0; i <= viewModels.size(); i++) {
			if (i == 0) {
				linearLayoutPlayerNames.getChildAt(0).setLayoutParams(columnLayoutParams);
				// Only the first player's row ids are used here to find the category rows whose
				// label cell is resized.
				for (final Integer rowId : playerCategoryModel.get(displayedPlayers.get(0)).keySet()) {
					((ViewGroup) activity.findViewById(rowId)).getChildAt(0).setLayoutParams(columnLayoutParams);
				}
			} else {
				// When there are more view models than displayed players, the last player supplies
				// the row set; with 2 players and 3 view models, i = 3 gives index 1.
				final Player currentPlayer = displayedPlayers.get(displayedPlayers.size() <= i - 1 ? displayedPlayers.size() - 1 : i - 1);
				// initiate linearLayout elements for players
				final TextView textView = textViewHelper.createTextView(i, null);
				final StatisticsViewModel viewModel = viewModels.get(i - 1);
				textView.setText(viewModel.getPlayerName().getValue());
				linearLayoutPlayerNames.addView(textView);

				// initiate stats-linearLayouts for each player
				for (final Map.Entry<Integer, KategorieStatisticsModel> entry : playerCategoryModel.get(currentPlayer).entrySet()) {
					final Integer linearLayoutId = entry.getKey();
					final KategorieStatisticsModel categoryModel = entry.getValue();
					final ViewGroup linearLayout = activity.findViewById(linearLayoutId);
					// Only the service's tie-breaker row gets a TieBreakerRow with a positive sign
					// type; other cells get none.
					final TextView kategorie = textViewHelper.createTextView(i, fillStatisticsService.getTieBreakerId() == linearLayoutId ? new TieBreakerRow<>(linearLayout, NumberSignType.POSITIVE) : null);
					kategorie.setText(categoryModel.getViewModelGetter().apply(viewModel).getValue());
					linearLayout.addView(kategorie);
				}
			}
		}
		fillStatisticsService.flavorSpecificPostExecutionActions(playerCategoryModel, activity);
		typeSpecificPostExecuteActions(activity);
	}

	private double getSumme(final StatisticsViewModel statisticsViewModel) {
	    double sumOfModel = 0;
        try {
            // Decimal commas become points before parsing, so "12,5" reads as 12.5; a missing or
            // unparsable sum counts as 0.
            sumOfModel = Double.parseDouble(statisticsViewModel.getSumme().getValue().replace(",", "."));
        } catch (NullPointerException | NumberFormatException e) {
            // do nothing
        }
        return sumOfModel;
    }

	protected String round(final double number) {
		// Rounds to one decimal before formatting: 3.46 becomes 34.6, rounds to 35 and prints as
		// 3.5, using the default locale's separator.
		return DECIMAL_FORMAT.format((double) Math.round(number * 10) / 10);
	}

	protected abstract void typeSpecificPostExecuteActions(final T activity);

	protected abstract List<StatisticsViewModel> fillStatisticsViewModel(final T activity);
}
