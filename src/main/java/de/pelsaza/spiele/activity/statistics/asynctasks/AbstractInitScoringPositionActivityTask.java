/*
 * Counts how often each player finished in each placement and shows the counts, or per-player
 * percentages, as tables in ScoringPositionActivity. doInBackground filters participants and
 * matches through the subclass's matchResultsPrefilter and the activity's player selection, then
 * fills the fields with one table over all matches and one per player count that has matches.
 * onPostExecute reads those fields on the UI thread and rebuilds the selection header, the
 * display-type radio buttons and the tables. Picking another display type stores it in the
 * activity and starts a new InitScoringPositionActivity task.
 */
package de.pelsaza.spiele.activity.statistics.asynctasks;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.statistics.scoringposition.ScoringPositionActivity;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.Participant;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.view.SelectablePlayerButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class AbstractInitScoringPositionActivityTask extends AsyncTask<ScoringPositionActivity, ScoringPositionActivity, ScoringPositionActivity> {

	/**
	 * Player name to placement to count over all filtered participants; once made relative its
	 * values are percentages instead of counts.
	 */
	private Map<String, Map<Integer, Long>> tableContent;

	/**
	 * Player name to the number of placements counted for that player, taken from the raw counts
	 * before any percentage conversion.
	 */
	private Map<String, Long> playerNameMatchCountRelationAllMatches;

	/**
	 * This and the next three lists are filled in parallel: entry i of each belongs to the i-th
	 * player count that has at least one filtered match.
	 */
	private List<Map<String, Long>> playerNameMatchCountRelationPerPlayerCount;

	private List<Map<String, Map<Integer, Long>>> playerNumberSpecificTable;

	private List<Integer> numberOfPlayersList;

	private List<Long> numberOfMatchesPerNumberOfPlayers;

	/**
	 * Largest player count among the filtered matches, or 0 when none pass; onPostExecute branches
	 * on it.
	 */
	private Integer maxNumberOfPlayers;
	/**
	 * Number of filtered multiplayer matches, shown in the title of the all-matches table.
	 */
	private long numberOfMatches;

	@Override
	protected ScoringPositionActivity doInBackground(final ScoringPositionActivity... params) {
		final ScoringPositionActivity scoringPositionActivity = params[0];

		final Map<String, Map<Integer, Long>> playerMatchTable;
		// A placement of -1 drops a participant, and the selection filter tests the whole roster
		// of the participant's match, not the participant alone.
		List<Participant> participants = DatabaseHolder.getAppDatabase(scoringPositionActivity).participantDaoAccess().fetchAllParticipants().stream()
				.filter(participant -> participant.getPlatzierung() != -1)
				.filter(matchResultsPrefilter(scoringPositionActivity))
				.filter(participantFilterBasedOnPlayerSelection(scoringPositionActivity))
				.collect(Collectors.toList());
		maxNumberOfPlayers = DatabaseHolder.getAppDatabase(scoringPositionActivity).matchDaoAccess().fetchAllMatches().stream()
				.filter(filterMatches(scoringPositionActivity))
				.map(Match::getNumberOfPlayers)
				.max(Integer::compareTo)
				.orElse(0);

		numberOfMatches = DatabaseHolder.getAppDatabase(scoringPositionActivity).matchDaoAccess().fetchMultiplayerMatches().stream()
				.filter(filterMatches(scoringPositionActivity))
				.count();

		// Tables are built only when some match has at least two players. Otherwise the fields
		// stay unset, and onPostExecute also checks maxNumberOfPlayers before reading them.
		if (maxNumberOfPlayers > 1) {
			// Grouping placements into a TreeMap keeps each player's placements in ascending
			// order; three wins and one second place give {1=3, 2=1}.
			playerMatchTable = participants.stream()
					.collect(Collectors.groupingBy(
							participant -> DatabaseHolder.getAppDatabase(scoringPositionActivity).playerDaoAccess()
									.fetchOnePlayerbyPlayerId(participant.getPlayerId()).getPlayerName(),
							Collectors.groupingBy(Participant::getPlatzierung,
									() -> new TreeMap<>(Integer::compareTo),
									Collectors.counting())

					));
			tableContent = playerMatchTable;
			// Totals are taken before makeTableRelative rewrites the same map in place; computed
			// afterwards they would sum percentages instead of placements.
			playerNameMatchCountRelationAllMatches = createTotalMatchCountRelation(tableContent);
			if (scoringPositionActivity.getDisplayTypeHolderModel().getDisplayType() == ScoringPositionActivity.DisplayType.PERCENTAGE) {
				makeTableRelative(playerMatchTable, maxNumberOfPlayers, playerNameMatchCountRelationAllMatches);
			}

			playerNumberSpecificTable = new ArrayList<>();
			numberOfPlayersList = new ArrayList<>();
			numberOfMatchesPerNumberOfPlayers = new ArrayList<>();
			playerNameMatchCountRelationPerPlayerCount = new ArrayList<>();
			// Player counts start at 2, and counts with no filtered match are skipped, so the
			// parallel lists stay aligned and no empty table is made.
			for (int i = 2; i <= maxNumberOfPlayers; i++) {
				final long numberOfCurrentMatches = DatabaseHolder.getAppDatabase(scoringPositionActivity).matchDaoAccess().fetchMatchesWithPlayerCount(i).stream()
						.filter(filterMatches(scoringPositionActivity))
						.count();
				if (numberOfCurrentMatches != 0) {
					numberOfMatchesPerNumberOfPlayers.add(numberOfCurrentMatches);
					numberOfPlayersList.add(i);

					// A one-element array carries i into the lambda, since the loop variable is
					// not effectively final.
					final int[] currentNumberOfPlayers = {i};
					// Each participant's match is fetched again so that only placements from
					// matches with exactly i players stay in this table.
					final Map<String, Map<Integer, Long>> mapWithName = participants.stream()
							.filter(participant -> DatabaseHolder.getAppDatabase(scoringPositionActivity).matchDaoAccess().fetchOneMatchbyMatchId(participant.getMatchId()).getNumberOfPlayers() == currentNumberOfPlayers[0])
							.collect(Collectors.groupingBy(
									participant -> DatabaseHolder.getAppDatabase(scoringPositionActivity).playerDaoAccess()
											.fetchOnePlayerbyPlayerId(participant.getPlayerId()).getPlayerName(),
									Collectors.groupingBy(Participant::getPlatzierung,
											() -> new TreeMap<>(Integer::compareTo),
											Collectors.counting())

							));

					final Map<String, Long> currentPlayerNameMatchCountRelation = createTotalMatchCountRelation(mapWithName);
					playerNameMatchCountRelationPerPlayerCount.add(currentPlayerNameMatchCountRelation);
					if (scoringPositionActivity.getDisplayTypeHolderModel().getDisplayType() == ScoringPositionActivity.DisplayType.PERCENTAGE) {
						// Percentages here use i as the column count and this table's own totals.
						makeTableRelative(mapWithName, i, currentPlayerNameMatchCountRelation);
					}
					playerNumberSpecificTable.add(mapWithName);
				}
			}
		}

		return scoringPositionActivity;
	}

	/**
	 * Keeps a participant only if the full participant list of its match satisfies the current
	 * player selection.
	 */
	private Predicate<Participant> participantFilterBasedOnPlayerSelection(ScoringPositionActivity scoringPositionActivity) {
		return participant -> {
			List<Participant> fetchedParticipants = DatabaseHolder.getAppDatabase(scoringPositionActivity).participantDaoAccess()
					.fetchParticipantsByMatchId(participant.getMatchId());

			return filterByPlayerSelectionType(scoringPositionActivity.getPlayerSelectionModel(), fetchedParticipants);
		};
	}

	private Map<String, Long> createTotalMatchCountRelation(Map<String, Map<Integer, Long>> mapWithName) {
		// Sums each player's placement counts, so {1=3, 2=1} gives a total of 4.
		return mapWithName.entrySet().stream().collect(
				Collectors.toMap(
						Map.Entry::getKey,
						stringMapEntry -> countAllPlayerMatches(stringMapEntry.getValue())
				)
		);
	}

	private void makeTableRelative(Map<String, Map<Integer, Long>> tableContent, int numberOfColumns, Map<String, Long> playerSpecificNumberOfMatches) {
		tableContent.entrySet().forEach(stringMapEntry -> {
			Map<Integer, Long> value = stringMapEntry.getValue();
			String player = stringMapEntry.getKey();
			// Only placements 1 to numberOfColumns that occur are converted, to whole percents of
			// the player's total: 3 of 4 gives 75, 1 of 3 gives 33, and a total of 0 gives 0.
			for (int i = 1; i <= numberOfColumns; i++) {
				if (value.get(i) != null) {
					value.put(i, playerSpecificNumberOfMatches.get(player) == 0 ? 0 : Math.round((double) value.get(i) * 100 / (double) playerSpecificNumberOfMatches.get(player)));
				}
			}
		});
	}

	private long countAllPlayerMatches(Map<Integer, Long> playerSpecificResults) {
		return playerSpecificResults.values().stream().mapToLong(l -> l).sum();
	}

	private Predicate<Match> filterMatches(ScoringPositionActivity scoringPositionActivity) {
		// A match passes only if it has participants, its first participant passes
		// matchResultsPrefilter, and its roster satisfies the player selection.
		return match -> {
			List<Participant> participants = DatabaseHolder.getAppDatabase(scoringPositionActivity).participantDaoAccess()
					.fetchParticipantsByMatchId(match.getMatchId());
			if (participants.isEmpty()) {
				return false;
			}
			if (!matchResultsPrefilter(scoringPositionActivity).test(participants.get(0))) {
				return false;
			}
			return filterByPlayerSelectionType(scoringPositionActivity.getPlayerSelectionModel(), participants);
		};
	}

	private boolean filterByPlayerSelectionType(ScoringPositionActivity.PlayerSelectionModel playerSelectionModel, List<Participant> participants) {
		// The all-players entry is excluded from the ids, so it never has to appear in a match.
		List<Integer> selectedPlayerIds = playerSelectionModel.getSelectedPlayers().stream().filter(player -> player.getPlayerId() != SelectablePlayerButton.ALL_PLAYERS_ID).map(Player::getPlayerId).collect(Collectors.toList());
		List<Integer> participantIds = participants.stream()
				.map(Participant::getPlayerId)
				.collect(Collectors.toList());

		// Any selection mode other than the two handled below leaves the result true, so every
		// roster passes.
		boolean[] response = {true};
		switch (playerSelectionModel.getPlayerSelectionMode()) {
			case ONLY_SELECTED_PLAYERS:
				// ONLY_SELECTED_PLAYERS needs the roster to match the selected ids exactly: same
				// size, each selected id removed once, nothing left. Selected {1, 2} with roster
				// {1, 2, 3} fails at the size check.
				if (selectedPlayerIds.size() != participantIds.size()) {
					return false;
				}
				// integer is an Integer, so List.remove(Object) removes a matching id rather than
				// an index; once response is false, && skips the remaining removals.
				selectedPlayerIds.forEach(integer -> response[0] = response[0] && participantIds.remove(integer));
				response[0] = response[0] && participantIds.isEmpty();
				break;
			case FURTHER_PLAYERS_ALLOWED:
				response[0] = true;
				// FURTHER_PLAYERS_ALLOWED only needs every selected id in the roster, so selected
				// {1, 2} with roster {1, 2, 3} passes.
				selectedPlayerIds.forEach(integer -> response[0] = response[0] && participantIds.remove(integer));
				break;
		}
		return response[0];
	}

	@Override
	protected void onPostExecute(final ScoringPositionActivity scoringPositionActivity) {
		final View selectedPlayersRow = scoringPositionActivity.findViewById(R.id.selected_players_row);
		final TextView playerSelectionTitle = scoringPositionActivity.findViewById(R.id.player_selection_mode);
		playerSelectionTitle.setText(scoringPositionActivity.getPlayerSelectionModel().getPlayerSelectionMode().getTitleStringID());
		// SHOW_ALL_GAMES hides the selected-players row; other modes list the selected names
		// alphabetically, comma separated, without the all-players entry.
		if (scoringPositionActivity.getPlayerSelectionModel().getPlayerSelectionMode() == ScoringPositionActivity.PlayerSelectionMode.SHOW_ALL_GAMES) {
			selectedPlayersRow.setVisibility(View.GONE);
		} else {
			selectedPlayersRow.setVisibility(View.VISIBLE);
			final TextView selectedPlayers = scoringPositionActivity.findViewById(R.id.selected_players);
			selectedPlayers.setText(scoringPositionActivity.getPlayerSelectionModel().getSelectedPlayers()
					.stream()
					.filter(player -> player.getPlayerId() != SelectablePlayerButton.ALL_PLAYERS_ID)
					.map(Player::getPlayerName)
					.sorted(String::compareTo)
					.collect(Collectors.joining(", ")));
		}

		// Tables are drawn only when maxNumberOfPlayers is at least 2, the same case in which
		// doInBackground filled the table fields.
		if (maxNumberOfPlayers >= 2) {
			scoringPositionActivity.findViewById(R.id.no_matches_for_selection).setVisibility(View.GONE);
			final View radioGroupInPercentRelation = scoringPositionActivity.findViewById(R.id.in_percent_container);
			radioGroupInPercentRelation.setVisibility(View.VISIBLE);
			final RadioGroup displayTypeRadioGroup = scoringPositionActivity.findViewById(R.id.in_percent);

			// The group is emptied first because each new run of the task adds its buttons again.
			displayTypeRadioGroup.removeAllViews();
			for (ScoringPositionActivity.DisplayType displayType : ScoringPositionActivity.DisplayType.values()) {
				final RadioButton radioButton = new RadioButton(scoringPositionActivity);
				displayTypeRadioGroup.addView(radioButton);
				radioButton.setText(displayType.getDisplayStringID());

				// The checked state is set before the listener is attached, so marking the current
				// type starts no task; only a later check stores the new type and reruns the task.
				radioButton.setChecked(displayType == scoringPositionActivity.getDisplayTypeHolderModel().getDisplayType());
				radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
					if (isChecked) {
						scoringPositionActivity.getDisplayTypeHolderModel().setDisplayType(displayType);
						new InitScoringPositionActivity().execute(scoringPositionActivity);
					}
				});
			}

			final int[] rotatingScreenDimensions = ScreenUtils.getRotatingScreenDimensions(scoringPositionActivity);
			final int heightDivider = scoringPositionActivity.getResources().getInteger(R.integer.number_of_variable_categories)
					+ scoringPositionActivity.getResources().getInteger(R.integer.height_divider_addon);
			// The cast applies before the division: with a height of 2000 px and a divider of 20,
			// (int)(2000 * 0.89) / 20 = 1780 / 20 = 89 px per row.
			final int cellHeight = (int) (rotatingScreenDimensions[1] * 0.89) / heightDivider;

			// Name cells use weight 2 and placement cells weight 1, so the name column gets twice
			// the share of spare row width.
			final TableRow.LayoutParams tableRowLayoutParamsSmall = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight, 1f);
			final TableRow.LayoutParams tableRowLayoutParamsBig = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight, 2f);

			final LinearLayout tablesBox = scoringPositionActivity.findViewById(R.id.tables_container);
			// Old tables are removed so that a rerun replaces them instead of appending.
			tablesBox.removeAllViews();
			// empty spacer view ahead of the tables
			tablesBox.addView(new TextView(scoringPositionActivity));

			final LinearLayout includingTable = (LinearLayout) scoringPositionActivity.getLayoutInflater().inflate(R.layout.scoring_position_table_fragment, tablesBox, false);
			tablesBox.addView(includingTable);

			// The first table covers all filtered matches, with one column per placement up to
			// maxNumberOfPlayers.
			fillTable(scoringPositionActivity, tableRowLayoutParamsSmall, tableRowLayoutParamsBig, includingTable, tableContent, numberOfMatches, scoringPositionActivity.getString(R.string.all_matches_title), maxNumberOfPlayers, playerNameMatchCountRelationAllMatches);

			// One more table per player count, reading the parallel lists at the same index.
			for (int i = 0; i < playerNumberSpecificTable.size(); i++) {
				final Map<String, Map<Integer, Long>> currentTableContent = playerNumberSpecificTable.get(i);
				final LinearLayout currentTable = (LinearLayout) scoringPositionActivity.getLayoutInflater().inflate(R.layout.scoring_position_table_fragment, tablesBox, false);
				tablesBox.addView(currentTable);
				fillTable(scoringPositionActivity, tableRowLayoutParamsSmall, tableRowLayoutParamsBig, currentTable, currentTableContent, numberOfMatchesPerNumberOfPlayers.get(i), String.format(scoringPositionActivity.getString(R.string.all_games_for_player_count), numberOfPlayersList.get(i)),
						numberOfPlayersList.get(i),
						playerNameMatchCountRelationPerPlayerCount.get(i));
			}
		} else {
			// With no usable matches, SHOW_ALL_GAMES shows the no-matches-entered message and
			// hides the display-type choice; a narrower selection clears the tables and shows the
			// no-matches-for-selection message.
			if (scoringPositionActivity.getPlayerSelectionModel().getPlayerSelectionMode() == ScoringPositionActivity.PlayerSelectionMode.SHOW_ALL_GAMES) {
				scoringPositionActivity.findViewById(R.id.no_matches_entered).setVisibility(View.VISIBLE);
				final View radioGroupInPercentRelation = scoringPositionActivity.findViewById(R.id.in_percent_container);
				radioGroupInPercentRelation.setVisibility(View.GONE);
			} else {
				final LinearLayout tableContainer = scoringPositionActivity.findViewById(R.id.tables_container);
				tableContainer.removeAllViews();
				scoringPositionActivity.findViewById(R.id.no_matches_for_selection).setVisibility(View.VISIBLE);
			}
		}
	}

	private void fillTable(final ScoringPositionActivity scoringPositionActivity, final TableRow.LayoutParams tableRowLayoutParamsSmall, final TableRow.LayoutParams tableRowLayoutParamsBig,
						   final LinearLayout currentTable, final Map<String, Map<Integer, Long>> tableMap, final long numberOfMatches, final String title, final long numberOfColumns, final Map<String, Long> playerNameMatchCountRelation) {
		final TextView scoringPositionTitleTextView = currentTable.findViewById(R.id.scoring_positon_title);
		scoringPositionTitleTextView.setText(title);
		final TextView scoringPositionCountTitleTextView = currentTable.findViewById(R.id.scoring_positon_count_title);
		scoringPositionCountTitleTextView.setText(String.format(scoringPositionActivity.getString(R.string.anzahl_spiele_title), numberOfMatches));

		final TableLayout scoringPositionTable = currentTable.findViewById(R.id.scoring_position_table);
		final TableRow rowPlatzierung = scoringPositionTable.findViewById(R.id.platzierungs_row);

		// The header's first cell is styled as id 0, matching the name cell of every data row.
		formatTextView(scoringPositionActivity, 0, tableRowLayoutParamsBig, rowPlatzierung.findViewById(R.id.platzierung));
		// Header cells read "1.", "2." and so on up to numberOfColumns, styled like the data cells
		// below them.
		for (int i = 1; i <= numberOfColumns; i++) {
			final TextView platzierungsTextView = createTextView(scoringPositionActivity, i, tableRowLayoutParamsSmall);
			platzierungsTextView.setTypeface(null, Typeface.BOLD);
			rowPlatzierung.addView(platzierungsTextView);

			platzierungsTextView.setText(i + ".");
		}

		// Rows are ordered by the value at placement 1, then 2 to 5, then total placements, all
		// reversed to descending: with A {1=3, 2=1} and B {1=3, 2=2}, B comes first. In percentage
		// mode the compared values are percentages.
		tableMap.entrySet().stream()
				.sorted(
						createComparatorForEntry(1)
								.thenComparing(createComparatorForEntry(2))
								.thenComparing(createComparatorForEntry(3))
								.thenComparing(createComparatorForEntry(4))
								.thenComparing(createComparatorForEntry(5))
								.thenComparing(stringMapEntry -> playerNameMatchCountRelation.get(stringMapEntry.getKey()))
								.reversed()
				)
				.forEach(stringMapEntry -> {
					final TableRow tableRow = new TableRow(scoringPositionActivity);
					scoringPositionTable.addView(tableRow);
					final TextView playerNameTextView = createTextView(scoringPositionActivity, 0, tableRowLayoutParamsBig);
					playerNameTextView.setTypeface(null, Typeface.BOLD);
					playerNameTextView.setText(stringMapEntry.getKey());
					tableRow.addView(playerNameTextView);

					for (int i = 1; i <= numberOfColumns; i++) {
						final TextView platzierungsTextView = createTextView(scoringPositionActivity, i, tableRowLayoutParamsSmall);

						// A placement the player never reached has no entry and prints as 0 or 0%.
						final Long numberOfPositions = stringMapEntry.getValue().get(i);
						if (scoringPositionActivity.getDisplayTypeHolderModel().getDisplayType() == ScoringPositionActivity.DisplayType.PERCENTAGE) {
							platzierungsTextView.setText(numberOfPositions != null ? numberOfPositions + "%" : "0%");
						} else {
							platzierungsTextView.setText(String.valueOf(numberOfPositions != null ? numberOfPositions : 0));
						}
						tableRow.addView(platzierungsTextView);
					}
				});
	}

	private Comparator<Map.Entry<String, Map<Integer, Long>>> createComparatorForEntry(int placement) {
		return Comparator.comparingInt(stringMapEntry -> {
			// Missing placements count as 0, and the long value is narrowed to int for comparing.
			final Long value = stringMapEntry.getValue().get(placement);
			return (int) (value == null ? 0 : value);
		});
	}

	private TextView createTextView(final ScoringPositionActivity scoringPositionActivity, final int id, final LinearLayout.LayoutParams tableRowLayoutParams) {
		return formatTextView(scoringPositionActivity, id, tableRowLayoutParams, new TextView(scoringPositionActivity));
	}

	private TextView formatTextView(final ScoringPositionActivity scoringPositionActivity, final int id, final LinearLayout.LayoutParams tableRowLayoutParams, final TextView textView) {
		textView.setAutoSizeTextTypeUniformWithConfiguration(
				scoringPositionActivity.getResources().getInteger(R.integer.min_table_text_size),
				scoringPositionActivity.getResources().getInteger(R.integer.max_table_text_size),
				scoringPositionActivity.getResources().getInteger(R.integer.auto_size_granularity),
				TypedValue.COMPLEX_UNIT_SP);
		textView.setTextColor(ContextCompat.getColor(scoringPositionActivity, R.color.textColor));
		textView.setLayoutParams(tableRowLayoutParams);
		textView.setGravity(Gravity.CENTER);
		// mutate() gives this view its own drawable state, so the color set next does not change
		// other views using the textbox drawable. Even ids get the dark color and odd ids the
		// bright one, so the name column (id 0) is dark and placement columns alternate.
		final GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(scoringPositionActivity, R.drawable.textbox);
		if (gradientDrawable != null) {
			gradientDrawable.mutate();
			if (id % 2 == 0) {
				gradientDrawable.setColor(ContextCompat.getColor(scoringPositionActivity, R.color.columnDark));
			} else {
				gradientDrawable.setColor(ContextCompat.getColor(scoringPositionActivity, R.color.columnBright));
			}
			textView.setBackground(gradientDrawable);
		}
		return textView;
	}

	/**
	 * Subclass-supplied test of which participants count; it is applied to each participant and to
	 * the first participant of each match.
	 */
	protected abstract Predicate<Participant> matchResultsPrefilter(Activity activity);
}
