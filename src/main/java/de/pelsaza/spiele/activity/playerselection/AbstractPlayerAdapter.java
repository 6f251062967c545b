/*
 * Binds a list of PlayerListItem entries to RecyclerView rows, showing each player's name,
 * match-count text and image. Subclasses set row behaviour through two hooks. createDeleteListener
 * returns the delete action, or null to hide the option buttons. createNextListener returns the
 * action for tapping a row or its edit icon. Rows are read from the constructor's list by
 * position, and getItemCount reports that list's size.
 */
package de.pelsaza.spiele.activity.playerselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.model.PlayerListItem;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.database.model.Player;

import java.util.List;

public abstract class AbstractPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<PlayerListItem> playerListItems;
    protected final AbstractPlayerSelectionActivity playerSelectionActivity;

    public AbstractPlayerAdapter(final List<PlayerListItem> playerListItems,
                                 final AbstractPlayerSelectionActivity playerSelectionActivity) {
        this.playerListItems = playerListItems;
        this.playerSelectionActivity = playerSelectionActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The row is inflated without attaching it to parent, because the RecyclerView attaches it
        // itself. The cast requires the layout's root view to be a LinearLayout.
        final LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_list_item, parent, false);
        return new PlayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
        final PlayerListItem playerListItem = playerListItems.get(position);
        playerViewHolder.playerName.setText(playerListItem.getPlayer().getPlayerName());
        playerViewHolder.numberOfMatchesText.setText(playerListItem.getNumberOfMatchesText());
        // Throws IllegalArgumentException if the player's resource name has no drawable registered
        // in PlayerResourceModel.
        final int playerResourceId = PlayerResourceModel.getByResourceName(playerListItem.getPlayer().getResourceName());
        playerViewHolder.playerImage.setImageResource(playerResourceId);
        final View.OnClickListener deleteListener = createDeleteListener(playerListItem.getPlayer());
        // A null delete listener hides the option buttons with INVISIBLE, which keeps their space
        // in the row. In that case no delete or long-click handler is set here.
        if (deleteListener == null) {
            playerViewHolder.optionButtonsLayout.setVisibility(View.INVISIBLE);
        } else {
            playerViewHolder.trashIcon.setOnClickListener(deleteListener);
            // A long press on the row runs the same delete action. Returning true marks the long
            // click as consumed.
            playerViewHolder.linearLayout.setOnLongClickListener(v -> {deleteListener.onClick(v); return true;});
        }

        // The row tap and the edit icon each get their own listener instance from
        // createNextListener, both for the same player.
        playerViewHolder.linearLayout.setOnClickListener(createNextListener(playerListItem.getPlayer()));
        playerViewHolder.editIcon.setOnClickListener(createNextListener(playerListItem.getPlayer()));
    }

    /**
     * Returns the action that deletes player, or null when the screen offers no deletion.
     */
    protected abstract View.OnClickListener createDeleteListener(final Player player);

    protected abstract View.OnClickListener createNextListener(final Player player);

    @Override
    public int getItemCount() {
        return playerListItems.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding reuses them instead of
     * searching again.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {

        private final TextView playerName;
        private final ImageView playerImage;
        private final TextView numberOfMatchesText;
        private final LinearLayout linearLayout;
        private final ImageButton trashIcon;
        private final ImageButton editIcon;
        private final LinearLayout optionButtonsLayout;

        public PlayerViewHolder(final LinearLayout v) {
            super(v);

            playerName = v.findViewById(R.id.playerName);
            numberOfMatchesText = v.findViewById(R.id.number_of_matches_text);
            playerImage = v.findViewById(R.id.playerImage);
            linearLayout = v.findViewById(R.id.row_layout);
            trashIcon = v.findViewById(R.id.trash_icon);
            editIcon = v.findViewById(R.id.edit_icon);
            optionButtonsLayout = v.findViewById(R.id.option_buttons_layout);

        }
    }

}
