/*
 * Picks a random start player and reveals them with a frame animation that cycles through the
 * selected players' images at increasing speed. Players already in preMatchBonusInformation are
 * left out of the draw, unless that list is as long as the player list. The choice is kept in a
 * ViewModel so it survives activity recreation. It is then appended to preMatchBonusInformation,
 * which startNewGame forwards. The player's name appears once the cycling frames have played.
 */
package de.pelsaza.spiele.activity.prematch;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.playerselection.model.PlayerResourceModel;
import de.pelsaza.spiele.database.model.Player;
import de.pelsaza.spiele.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Data;

public abstract class AbstractStartPlayerActivity extends AbstractPreMatchActivity {

    private static final String TAG = PreMatchActivityImpl.class.getName();
    private StartPlayerViewModel startPlayerViewModel;

    @Override
    public void preMatchActions() {

        final ImageView startPlayerImage = findViewById(R.id.startplayer_image);

        final int[] dimensions = ScreenUtils.getRotatingScreenDimensions(this);
        // The image is a square 65% of the first screen dimension; for example 1080 gives 702.
        final int imageSize = (int) (dimensions[0] * 0.65);
        startPlayerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        startPlayerImage.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        final List<Player> possiblePlayers = new ArrayList<>(selectedPlayers);
        // removeAll relies on Player equality against the list's entries. If that list is as long
        // as the player list, it is cleared instead and every player can be drawn. For example,
        // with 3 players and 1 listed, 2 players remain candidates.
        if (preMatchBonusInformation.size() != selectedPlayers.size()) {
            possiblePlayers.removeAll(preMatchBonusInformation);
        } else {
            preMatchBonusInformation.clear();
        }
        // An index is drawn even when the ViewModel already holds a player; in that case it goes
        // unused.
        final int startPlayerIndex = new Random().nextInt(possiblePlayers.size());

        startPlayerViewModel = ViewModelProviders.of(this).get(StartPlayerViewModel.class);
        // Only the first creation stores a player. On recreation the ViewModel keeps the earlier
        // choice, so the start player does not change.
        if (startPlayerViewModel.getPlayer() == null) {
            startPlayerViewModel.setPlayer(possiblePlayers.get(startPlayerIndex));
        }
        preMatchBonusInformation.add(startPlayerViewModel.getPlayer());

        Log.i(TAG, String.format("start player is %s", startPlayerViewModel.getPlayer()));

        animate();
    }

    private void animate() {
        Log.i(TAG, "animate");
        final ImageView startPlayerImage = this.findViewById(R.id.startplayer_image);
        startPlayerImage.setImageDrawable(getDrawable(R.drawable.startplayer_animation));
        final AnimationDrawable frameAnimation = (AnimationDrawable) startPlayerImage.getDrawable();
        if (frameAnimation != null) {
            int totalAnimationDuration = 0;
            // Frame durations run 200, 185, … 20 ms for i = 0 to 13, then stay at 15 ms from i =
            // 14. Players repeat cyclically via i % size.
            final int numberOfFrames = 30;
            for (int i = 0; i < numberOfFrames; i++) {
                final Drawable currentDrawable = getPlayerDrawable(selectedPlayers.get(i % selectedPlayers.size()));
                int duration = 200 - 15 * i;
                if (duration <= 0) {
                    duration = 15;
                }
                // Summed to 1435 ms for the first 14 frames plus 16 × 15 = 240 ms, giving 1675 ms
                // in total.
                totalAnimationDuration += duration;
                frameAnimation.addFrame(currentDrawable, duration);
            }

            final Drawable startPlayerDrawable = getPlayerDrawable(startPlayerViewModel.getPlayer());
            // The start player's image is added after the 30 cycling frames, so it is the last
            // frame shown.
            frameAnimation.addFrame(startPlayerDrawable, 0);
            frameAnimation.start();
            final Handler handler = new Handler();
            // The name is set once totalAnimationDuration has passed, which is when the cycling
            // frames end.
            handler.postDelayed(() -> {
                final TextView startPlayerName = this.findViewById(R.id.startplayer_name);
                startPlayerName.setText(startPlayerViewModel.getPlayer().getPlayerName());
            }, totalAnimationDuration);
        }
    }

    private Drawable getPlayerDrawable(final Player player) {
        return getDrawable(PlayerResourceModel.getByResourceName(player.getResourceName()));
    }

    @Data
    public static class StartPlayerViewModel extends ViewModel {
        private Player player;
    }
}
