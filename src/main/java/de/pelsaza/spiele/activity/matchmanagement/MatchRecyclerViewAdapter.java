/*
 * Backs a list of finished matches. Each row shows a match's date and description. Tapping a row
 * opens the score sheet with that match's players and result ids in history mode. The trash icon
 * or a long press starts deletion, which runs in two chained background tasks. The first task
 * loads the stored Match by id and then asks for confirmation in a dialog built from the row's
 * texts. Only on yes does the second task delete the match and call readMatchList on the activity
 * to reload the list.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.activity.scoresheet.ScoreSheetActivityImpl;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.Match;
import de.pelsaza.spiele.database.model.PlayerResults;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.utils.AppConstants;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MatchRecyclerViewAdapter extends RecyclerView.Adapter {

    private final static String TAG = MatchRecyclerViewAdapter.class.getName();

    /**
     * Items are shown in list order, and the position in onBindViewHolder indexes straight into
     * this list; the adapter reads it but never changes it itself.
     */
    private final List<MatchListItem> matchListItems;
    /**
     * Serves as the Context for starting the score sheet and is handed to the delete tasks, which
     * refresh it once deletion finishes.
     */
    private final MatchManagementActivity activity;

    public MatchRecyclerViewAdapter(List<MatchListItem> matchListItems, MatchManagementActivity activity) {
        this.matchListItems = matchListItems;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the player list layout, and MatchViewHolder maps its views onto match fields;
        // passing false lets RecyclerView attach the view itself.
        return new MatchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MatchViewHolder instances.
        MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
        MatchListItem matchListItem = matchListItems.get(position);
        matchViewHolder.matchDate.setText(matchListItem.getMatch()
                .getDatum());
        matchViewHolder.matchDescription.setText(matchListItem.getMatchDescription());
        int winnerImageResourceId = PlayerResourceModel.getByResourceName(matchListItem.getWinner().getResourceName());
        matchViewHolder.playerImage.setImageResource(winnerImageResourceId);

        // One listener serves both the trash icon and the long press, so both paths start the same
        // query-and-confirm flow. Listeners are set on every bind because a recycled holder still
        // carries those of its previous item.
        DeleteClickListener deleteClickListener = new DeleteClickListener(matchViewHolder, matchListItem);
        matchViewHolder.trashIcon.setOnClickListener(deleteClickListener);
        matchViewHolder.linearLayout.setOnLongClickListener(v -> {
            deleteClickListener.onClick(v);
            // Returning true consumes the long press, so the row's click listener does not also
            // open the score sheet.
            return true;
        });

        matchViewHolder.linearLayout.setOnClickListener(new ViewMatchHistoryClickListener(matchListItem));
    }

    @Override
    public int getItemCount() {
        return matchListItems.size();
    }

    /**
     * Static, so it holds no adapter reference; the activity arrives as the execute argument
     * instead. The database read runs on a worker thread, and the dialog is shown from
     * onPostExecute on the UI thread.
     */
    private static class DeleteMatchQueryTask extends AsyncTask<MatchManagementActivity, Void, MatchManagementActivity> {

        private final MatchViewHolder matchViewHolder;

        private final MatchListItem matchListItem;

        /**
         * Set in doInBackground and read later by the dialog's yes handler.
         */
        private Match match;

        private DeleteMatchQueryTask(MatchViewHolder matchViewHolder, MatchListItem matchListItem) {
            this.matchViewHolder = matchViewHolder;
            this.matchListItem = matchListItem;
        }


        @Override
        protected MatchManagementActivity doInBackground(MatchManagementActivity... matchManagementActivities) {
            MatchManagementActivity managementActivity = matchManagementActivities[0];
            // Loads the stored Match entity by the view model's id, because deletion works on the
            // entity rather than on the list item.
            match = DatabaseHolder.getAppDatabase(managementActivity).matchDaoAccess()
                    .fetchOneMatchbyMatchId(matchListItem.getMatch()
                    .getMatchId());
            return managementActivity;
        }

        @Override
        protected void onPostExecute(MatchManagementActivity o) {
            // The message uses the holder's current date and description text, with line breaks
            // turned into ", " so both appear on one line. The dialog is not cancelable, so only
            // yes or no close it, and no does nothing.
            new AlertDialog.Builder(o)
                    .setMessage(String.format(o.getString(R.string.match_loeschen_message_template), matchViewHolder.matchDate.getText(), matchViewHolder.matchDescription.getText()).replace("\n", ", "))
                    .setCancelable(false)
                    .setNegativeButton(R.string.nein_button, null)
                    .setPositiveButton(R.string.ja_button, (dialogInterface, i) -> {
                        Log.d(TAG, String.format("Search match with id %s", matchListItem.getMatch().getMatchId()));

                        Log.i(TAG, String.format("Start deleting match %s", match));

                        // Deletion gets its own background task because this handler runs on the
                        // UI thread.
                        new DeleteMatchTask(match).execute(o);
                    })
                    .show();
        }

        /**
         * Also static; on completion it calls readMatchList so the list drops the deleted match.
         */
        private static class DeleteMatchTask extends AsyncTask<MatchManagementActivity, Void, MatchManagementActivity> {

            private final Match match;

            private DeleteMatchTask(Match match) {
                this.match = match;
            }

            @Override
            protected MatchManagementActivity doInBackground(MatchManagementActivity... matchManagementActivities) {
                MatchManagementActivity managementActivity = matchManagementActivities[0];

                MatchUtils.deleteMatch(match, managementActivity);

                return managementActivity;
            }

            @Override
            protected void onPostExecute(MatchManagementActivity o) {
                o.readMatchList();
            }
        }
    }

    private class ViewMatchHistoryClickListener implements View.OnClickListener {

        private final MatchListItem matchListItem;

        public ViewMatchHistoryClickListener(MatchListItem matchListItem) {
            this.matchListItem = matchListItem;
        }

        @Override
        public void onClick(View v) {
            MatchViewModel matchViewModel = matchListItem.getMatch();
            Log.i(TAG, String.format("Starting intent view finished match %s", matchViewModel));

            Intent scoreSheetActivity = new Intent(activity, ScoreSheetActivityImpl.class);
            // The column count equals the number of players, so three players give three columns.
            scoreSheetActivity.putExtra(AppConstants.EXTRA_NUMBER_OF_COLUMNS, matchViewModel.getPlayerList()
                    .size());
            scoreSheetActivity.putExtra(AppConstants.EXTRA_PLAYERS, matchViewModel.getPlayerList());
            // Collects the id of every stored player result of the match and passes them under the
            // uneditable-results key.
            scoreSheetActivity.putExtra(AppConstants.EXTRA_UNEDITABLE_RESULTS_ID_LIST, (ArrayList<Integer>) matchViewModel.getPlayerResultsList()
                    .stream()
                    .map(PlayerResults::getPlayerResultsId)
                    .collect(Collectors.toList()));
            scoreSheetActivity.putExtra(AppConstants.EXTRA_ALL_MATCHES_HISTORY_MODE, true);
            String datum = matchViewModel.getDatum();
            // When the duration is -1 the title is the date alone. Otherwise the duration is
            // formatted into the spieldauer string and placed on a second line after the date, so
            // a duration of 45 goes into that template below the date.
            scoreSheetActivity.putExtra(AppConstants.EXTRA_SCORESHEET_TITLE, matchViewModel.getMatchDuration() != -1 ? datum + "\n" + String.format(activity.getString(
                    R.string.spieldauer),
                    matchViewModel.getMatchDuration())
                    : datum);

            activity.startActivity(scoreSheetActivity);
        }
    }

    /**
     * Holds the row's holder and item so that each click starts a fresh DeleteMatchQueryTask,
     * since an AsyncTask instance can execute only once.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private final MatchListItem matchListItem;

        private final MatchViewHolder matchViewHolder;

        public DeleteClickListener(MatchViewHolder matchViewHolder, MatchListItem matchListItem) {
            this.matchViewHolder = matchViewHolder;
            this.matchListItem = matchListItem;
        }

        @Override
        public void onClick(View v) {
            new DeleteMatchQueryTask(matchViewHolder, matchListItem).execute(activity);
        }
    }

    /**
     * Looks up the row's views once per holder. The player image and edit icon are hidden, so a
     * row shows the date, the description and the trash icon.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder {

        private final TextView matchDate;
        private final TextView matchDescription;
        private final ImageView playerImage;
        private final LinearLayout linearLayout;
        private final ImageButton trashIcon;

        public MatchViewHolder(View itemView) {
            super(itemView);
            // Ids come from the shared player row layout: the name view shows the date and the
            // match-count view shows the description.
            matchDate = itemView.findViewById(R.id.playerName);
            matchDescription = itemView.findViewById(R.id.number_of_matches_text);
            playerImage = itemView.findViewById(R.id.playerImage);
            playerImage.setVisibility(View.GONE);
            linearLayout = itemView.findViewById(R.id.row_layout);
            trashIcon = itemView.findViewById(R.id.trash_icon);
            View editIcon = itemView.findViewById(R.id.edit_icon);
            editIcon.setVisibility(View.GONE);
        }
    }
}
