/*
 * Player tile made of a SelectableImageView above a name label; a tap anywhere on the tile flips
 * the image's checked state. Each state change adds the player to, or removes it from, the list
 * passed in. PlayerSelectionView shares that list among all its buttons.
 */
package de.pelsaza.spiele.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ScreenUtils;

import java.util.List;

public class SelectablePlayerButton extends LinearLayout {
    /**
     * Fraction used to size the buttons, multiplied by totalWidthScaling.
     */
    public static final double SCREEN_PART_BUTTON_WIDTH = 0.29;
    /**
     * Marks the first-position entry. Such a player gets the generic image instead of a resource
     * looked up by name.
     */
    public static final int ALL_PLAYERS_ID = -10;
    private final Player player;
    private final List<Player> selectedPlayerList;
    private SelectableImageView selectableImageView;
    private final float totalWidthScaling;

    public SelectablePlayerButton(Context context, Player player, List<Player> selectedPlayerList, float totalWidthScaling) {
        super(new ContextThemeWrapper(context, R.style.clickable));
        this.player = player;
        this.selectedPlayerList = selectedPlayerList;
        this.totalWidthScaling = totalWidthScaling;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        if(ALL_PLAYERS_ID != player.getPlayerId()) {
            selectableImageView = new SelectableImageView(context, PlayerResourceModel.getByResourceName(player.getResourceName()));
        }else{
            selectableImageView = new SelectableImageView(context, R.drawable.spieler);
        }

        ScreenUtils.configureFrameLayoutImage(context, selectableImageView, totalWidthScaling * SCREEN_PART_BUTTON_WIDTH);

        addView(selectableImageView);

        TextView playerNameTextView = new TextView(context);
        playerNameTextView.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        playerNameTextView.setTextSize(20);
        LinearLayout.LayoutParams playerNameTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playerNameTextViewLayoutParams.gravity = Gravity.CENTER;
        playerNameTextView.setLayoutParams(playerNameTextViewLayoutParams);
        playerNameTextView.setPadding(0,0,0, ScreenUtils.getDpAsPixels(context, 5));
        playerNameTextView.setText(player.getPlayerName());
        addView(playerNameTextView);

        // Taps on the whole tile toggle the same state as taps on the image, which has its own
        // listener.
        setOnClickListener(view -> {
            boolean checked = !selectableImageView.isChecked();
            selectableImageView.setChecked(checked);
        });

        // Registered before any outside observer, so the list is already up to date when those
        // observers run.
        selectableImageView.observeCheckedState(new SelectPlayerListener(player, selectedPlayerList));
    }

    private static class SelectPlayerListener implements Observer<Boolean> {
        private final Player player;
        private final List<Player> selectedPlayerList;

        public SelectPlayerListener(Player player, List<Player> selectedPlayerList) {
            this.player = player;
            this.selectedPlayerList = selectedPlayerList;
        }

        @Override
        public void onChanged(Boolean newValue) {
            // The contains checks keep the list free of duplicates and make repeated notifications
            // with the same value harmless. For example, setChecked(true) twice adds the player
            // once.
            if (!newValue && selectedPlayerList.contains(player)) {
                selectedPlayerList.remove(player);
            } else if (newValue && ! selectedPlayerList.contains(player)) {
                selectedPlayerList.add(player);
            }
        }
    }

    public void observeCheckedState(Observer<Boolean> selectPlayerObserver) {
        selectableImageView.observeCheckedState(selectPlayerObserver);
    }

    /**
     * Notifies all observers even when the value is unchanged.
     */
    public void setChecked(boolean checked) {
        selectableImageView.setChecked(checked);
    }
}
