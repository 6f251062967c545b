package de.pelsaza.spiele;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.pelsaza.spiele.activity.playermanagement.PlayerManagementActivity;
import de.pelsaza.spiele.view.SelectableImageView;

/** Enters players as a user does: player management, its add button and the add-player dialog. */
public final class PlayerFlows {

    private PlayerFlows() {
    }

    /** Adds each player with the next image not yet used by the players already listed. */
    public static void addPlayers(String... names) {
        PlayerManagementActivity activity = AppTest.start(PlayerManagementActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.playerList);
        int image = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (String name : names) {
            activity.findViewById(R.id.addPlayerButton).performClick();
            AppTest.idle();
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("add_player_fragment");
            View view = dialog.getView();
            view.<EditText>findViewById(R.id.neuer_spielername).setText(name);
            chooseImage(view, image++);
            view.findViewById(R.id.player_hinzufuegen).performClick();
            AppTest.idle();
            assertNull("player " + name + " was refused",
                    activity.getSupportFragmentManager().findFragmentByTag("add_player_fragment"));
        }
    }

    /** Taps the n-th image of the add-player dialog's grid (3 per row). */
    public static void chooseImage(View dialogView, int n) {
        ViewGroup rows = dialogView.findViewById(R.id.scroll_view_content);
        SelectableImageView button = (SelectableImageView) ((ViewGroup) rows.getChildAt(n / 3)).getChildAt(n % 3);
        button.getImageView().performClick();
    }
}
