/*
 * Screen listing all stored matches. onCreate starts ReadMatchListTask, which fetches matches on a
 * worker thread through MatchUtils and then, on the UI thread, wraps each one in a MatchListItem
 * and installs a fresh adapter on the recycler view. An empty result shows a placeholder and hides
 * the divider. readMatchList can be called again later, and each call builds a new adapter from a
 * new query.
 */
package de.pelsaza.spiele.activity.matchmanagement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.database.util.MatchUtils;
import de.pelsaza.spiele.viewmodels.MatchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of all matches in the database.
 */
public class MatchManagementActivity extends BaseActivity {
  private static final String TAG = MatchManagementActivity.class.getName();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(TAG, "start activity");
    setContentView(R.layout.activity_match_management);
    readMatchList();
  }

  public void readMatchList() {
    new ReadMatchListTask().execute(this);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final boolean result = super.onCreateOptionsMenu(menu);
    // Removed after the base class has inflated the menu and tinted the share icon.
    menu.removeItem(R.id.share_content);
    return result;
  }

  private static class ReadMatchListTask extends AsyncTask<MatchManagementActivity, Void, MatchManagementActivity> {
    /**
     * Filled on the worker thread and read only in onPostExecute, after the background step has
     * finished.
     */
    List<MatchViewModel> matchViewModelList;

    @Override
    protected MatchManagementActivity doInBackground(final MatchManagementActivity... matchManagementActivities) {
      final MatchManagementActivity activity = matchManagementActivities[0];
      // Remove matches without players and fetch the remaining ones
      matchViewModelList = MatchUtils.deleteMatchesWithoutPlayersAndReturnRest(activity);
      return activity;
    }

    @Override
    protected void onPostExecute(final MatchManagementActivity matchManagementActivity) {
      // The adapter is still set up below with an empty list, so a placeholder and an empty list
      // are both present.
      if (matchViewModelList.isEmpty()) {
        matchManagementActivity.findViewById(R.id.no_matches_entered).setVisibility(View.VISIBLE);
        matchManagementActivity.findViewById(R.id.divider).setVisibility(View.GONE);
        Log.i(TAG, "No matches played yet.");
      }
      final List<MatchListItem> matchList = new ArrayList<>();
      for (final MatchViewModel matchViewModel : matchViewModelList) {
        // Each MatchListItem reads the first player and result of its match, so every match
        // returned above must have at least one of each.
        matchList.add(new MatchListItem(matchViewModel, matchManagementActivity));
      }

      final RecyclerView recyclerView = matchManagementActivity.findViewById(R.id.matchList);
      recyclerView.setLayoutManager(new LinearLayoutManager(matchManagementActivity));
      final MatchRecyclerViewAdapter adapter = new MatchRecyclerViewAdapter(matchList, matchManagementActivity);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();

      Log.i(TAG, String.format("%s matches successfully read and displayed", matchViewModelList.size()));
    }
  }
}
