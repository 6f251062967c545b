/*
 * A dialog that adds a new player or edits an existing one, with a name field and a grid of
 * selectable images, three per row. The player being edited lives in an activity-scoped
 * AddPlayerViewModel that newInstance fills before the fragment exists; the dialog and both
 * background tasks fetch that same instance through the activity. The selected image key is kept
 * in the resourceName LiveData, which every image button both writes to and observes. Saving runs
 * HinzufuegenListener, then insertNewPlayer for validation, then ProcessPlayerInsertion for a
 * background duplicate-name check, then InsertOrUpdatePlayerTask, which stores the player, makes
 * the activity reload its player list and dismisses.
 */
package de.pelsaza.spiele.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.AbstractPlayerReaderActitivity;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.asyncTasks.ReadPlayerListTask;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.fragments.model.AddPlayerViewModel;
import de.pelsaza.spiele.utils.ScreenUtils;
import de.pelsaza.spiele.view.SelectableImageView;

import java.util.Map;
import java.util.stream.Collectors;

public class AddPlayerDialog extends DialogFragment {
    private static final String TAG = AddPlayerDialog.class.getName();

    /**
     * Holds the key of the selected image, or null while none is chosen. It is recreated on each
     * view creation, so a selection made before the view is rebuilt is not kept.
     */
    private MutableLiveData<String> resourceName;

    /**
     * Puts a fresh Player into the activity's view model. The dialog must be shown in this same
     * activity, because onCreateView reads the player from there.
     */
    public static AddPlayerDialog newInstance(FragmentActivity activity) {
        initViewModel(activity, new Player());
        return new AddPlayerDialog();
    }

    /**
     * Opens the dialog for the given player. A non-zero playerId switches onCreateView to edit
     * mode, and the save task then updates the player instead of inserting it.
     */
    public static AddPlayerDialog newInstance(FragmentActivity activity, Player player) {
        initViewModel(activity, player);
        return new AddPlayerDialog();
    }

    private static void initViewModel(FragmentActivity activity, Player player) {
        AddPlayerViewModel addPlayerViewModel = ViewModelProviders.of(activity).get(AddPlayerViewModel.class);
        addPlayerViewModel.setPlayer(player);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Start add player dialogue");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AddPlayerViewModel addPlayerViewModel = ViewModelProviders.of(requireActivity()).get(AddPlayerViewModel.class);

        View v = inflater.inflate(R.layout.add_player_dialog, container, false);

        Button cancelButton = v.findViewById(R.id.abbrechen_button);

        cancelButton.setOnClickListener(view -> AddPlayerDialog.this.dismiss());

        Button insertButton = v.findViewById(R.id.player_hinzufuegen);
        insertButton.setOnClickListener(new AddPlayerDialog.HinzufuegenListener(v));

        resourceName = new MutableLiveData<>();
        LinearLayout scrollViewContent = v.findViewById(R.id.scroll_view_content);

        LinearLayout currentButtonRow = addButtonRow(scrollViewContent);
        // A new row starts once the current one holds three buttons, so seven images give rows of
        // 3, 3 and 1.
        for (Map.Entry<String, Integer> playerResource : PlayerResourceModel.values()) {
            if (currentButtonRow.getChildCount() == 3) {
                currentButtonRow = addButtonRow(scrollViewContent);
            }
            initButton(playerResource, currentButtonRow);
        }
        // A playerId of 0 keeps the add layout. Otherwise the title, button text, name and image
        // are prefilled; setting resourceName after the buttons exist makes their observers check
        // the matching one.
        if (addPlayerViewModel.getPlayer().getPlayerId() == 0) {
            return v;
        }
        TextView title = v.findViewById(R.id.title);
        title.setText(getString(R.string.spieler_bearbeiten_title));
        insertButton.setText(getString(R.string.speichern_button));
        TextView playerName = v.findViewById(R.id.neuer_spielername);
        playerName.setText(String.format("%s", addPlayerViewModel.getPlayer().getPlayerName()));
        resourceName.setValue(addPlayerViewModel.getPlayer().getResourceName());
        return v;
    }

    private LinearLayout addButtonRow(LinearLayout scrollViewContent) {
        LinearLayout linearLayout = new LinearLayout(scrollViewContent.getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        scrollViewContent.addView(linearLayout, scrollViewContent.getChildCount());
        return linearLayout;
    }

    private void initButton(Map.Entry<String, Integer> playerResource, LinearLayout currentButtonRow) {
        SelectableImageView button = new SelectableImageView(currentButtonRow.getContext(), playerResource.getValue());
        currentButtonRow.addView(button, currentButtonRow.getChildCount());
        button.setPadding(2);

        // A square a quarter of the current screen width: a width of 1080 px gives 270 px buttons.
        int buttonWidth = (int) (ScreenUtils.getRotatingScreenDimensions(requireActivity())[0] * 0.25);
        button.setLayoutParams(new FrameLayout.LayoutParams(buttonWidth, buttonWidth));

        button.observeCheckedState(isChecked -> {
            if (isChecked) {
                resourceName.setValue(playerResource.getKey());
            }
        });

        // Each button follows the shared value, so checking one unchecks the previously checked
        // one. The comparisons with isChecked skip setChecked when the state already matches, so
        // the change does not echo back through observeCheckedState.
        resourceName.observeForever(s -> {
            if (playerResource.getKey().equals(resourceName.getValue()) && !button.isChecked()) {
                button.setChecked(true);
            } else if (!playerResource.getKey().equals(resourceName.getValue()) && button.isChecked()) {
                button.setChecked(false);
            }
        });

        ScreenUtils.configureFrameLayoutImage(getActivity(), button, 0.25);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * All three hints are hidden first, so only the problems of this attempt are shown.
     */
    private void insertNewPlayer(String playerNameParam) {
        AddPlayerViewModel addPlayerViewModel = ViewModelProviders.of(requireActivity()).get(AddPlayerViewModel.class);

        getView().findViewById(R.id.kein_spieler_name).setVisibility(View.GONE);
        getView().findViewById(R.id.name_schon_verwendet).setVisibility(View.GONE);
        getView().findViewById(R.id.kein_bild).setVisibility(View.GONE);
        // A missing image only shows its hint here and does not stop the save;
        // ProcessPlayerInsertion.onPostExecute checks that hint's visibility and halts there.
        if (resourceName.getValue() == null) {
            getView().findViewById(R.id.kein_bild).setVisibility(View.VISIBLE);
        } else {
            addPlayerViewModel.getPlayer().setResourceName(resourceName.getValue());
        }
        // A null, empty or whitespace-only name stops here; otherwise the trimmed name is stored
        // and the duplicate check starts.
        if (playerNameParam == null || playerNameParam.trim().isEmpty()) {
            getView().findViewById(R.id.kein_spieler_name).setVisibility(View.VISIBLE);
        } else {
            addPlayerViewModel.getPlayer().setPlayerName(playerNameParam.trim());
            new AddPlayerDialog.ProcessPlayerInsertion(AddPlayerDialog.this).execute(AddPlayerDialog.this);
        }
    }

    private static class ProcessPlayerInsertion extends ReadPlayerListTask<AddPlayerDialog, AddPlayerDialog> {
        private boolean isPlayerNameUsed;
        private final AddPlayerViewModel addPlayerViewModel;


        public ProcessPlayerInsertion(AddPlayerDialog addPlayerDialog) {
            addPlayerViewModel = ViewModelProviders.of(addPlayerDialog.requireActivity()).get(AddPlayerViewModel.class);
        }

        @Override
        protected AddPlayerDialog doInBackground(AddPlayerDialog... addPlayerDialogs) {
            AddPlayerDialog addPlayerDialog = addPlayerDialogs[0];
            readPlayerList(addPlayerDialog.getActivity());
            // The comparison with stored names is exact and case-sensitive. When a player named
            // "Anna" is edited without changing the name, the name is found in the list but equals
            // the initial name, so it does not count as used.
            isPlayerNameUsed = playerList.stream().map(Player::getPlayerName).collect(Collectors.toList()).contains(addPlayerViewModel.getPlayer().getPlayerName()) &&
                    // in case the editing of name remains the same this shouldn't be considered as an error
                    !addPlayerViewModel.getPlayer().getPlayerName().equals(addPlayerViewModel.getInitialPlayerName());

            return addPlayerDialog;
        }

        /**
         * In case the player name is already used, mark it, otherwise add or update the persisted player.
         */
        @Override
        protected void onPostExecute(AddPlayerDialog addPlayerDialog) {
            if (isPlayerNameUsed) {
                addPlayerDialog.getView().findViewById(R.id.name_schon_verwendet).setVisibility(View.VISIBLE);
            } else {
                // Stops when insertNewPlayer found no image, even though the name itself was
                // accepted.
                if (addPlayerDialog.getView().findViewById(R.id.kein_bild).getVisibility() == View.VISIBLE) {
                    return;
                }
                Log.i(TAG, String.format("de.pelsaza.spiele.database.model.Player %s will be added with picture %s",
                        addPlayerViewModel.getPlayer().getPlayerName(), addPlayerViewModel.getPlayer().getResourceName()));
                new AddPlayerDialog.InsertOrUpdatePlayerTask(addPlayerDialog).execute(addPlayerDialog);
            }
        }
    }

    private static class InsertOrUpdatePlayerTask extends AsyncTask<AddPlayerDialog, Integer, AddPlayerDialog> {
        private final AddPlayerViewModel addPlayerViewModel;

        public InsertOrUpdatePlayerTask(AddPlayerDialog addPlayerDialog) {
            addPlayerViewModel = ViewModelProviders.of(addPlayerDialog.requireActivity()).get(AddPlayerViewModel.class);
            addPlayerViewModel.getPlayer().setPlayerName(addPlayerViewModel.getPlayer().getPlayerName().trim());
        }

        @Override
        protected AddPlayerDialog doInBackground(AddPlayerDialog... addPlayerDialogs) {
            AddPlayerDialog addPlayerDialog = addPlayerDialogs[0];
            // A playerId of 0 means the player is inserted; any other id updates the existing row.
            if (addPlayerViewModel.getPlayer().getPlayerId() == 0) {
                DatabaseHolder.getAppDatabase(addPlayerDialog.getActivity()).playerDaoAccess().insertPlayer(addPlayerViewModel.getPlayer());
                Log.i(AddPlayerDialog.TAG, "player successfully added");
            } else {
                DatabaseHolder.getAppDatabase(addPlayerDialog.getActivity()).playerDaoAccess().updatePlayer(addPlayerViewModel.getPlayer());
                Log.i(AddPlayerDialog.TAG, "player successfully updated");
            }

            return addPlayerDialog;
        }

        /**
         * Requires the hosting activity to be an AbstractPlayerReaderActitivity, since the cast
         * fails otherwise; it reloads the player list before the dialog closes.
         */
        @Override
        protected void onPostExecute(AddPlayerDialog addPlayerDialog) {
            ((AbstractPlayerReaderActitivity) addPlayerDialog.requireActivity()).readPlayerList();
            addPlayerDialog.dismiss();
        }
    }

    /**
     * Reads the name at click time; formatting with "%s" turns the field's text into a String.
     */
    private class HinzufuegenListener implements View.OnClickListener {

        private final View dialogView;

        private HinzufuegenListener(View dialogView) {
            this.dialogView = dialogView;
        }

        @Override
        public void onClick(View view) {
            EditText editText = dialogView.findViewById(R.id.neuer_spielername);
            insertNewPlayer(String.format("%s", editText.getText()));
        }
    }
}
