/*
 * Opens the add-player dialog fragment when the bound view is clicked. The activity given at
 * construction both creates the dialog and supplies the fragment manager.
 */
package de.pelsaza.spiele.activity.playerselection;

import android.view.View;

import de.pelsaza.spiele.activity.general.AbstractPlayerReaderActitivity;
import de.pelsaza.spiele.fragments.AddPlayerDialog;

public class AddPlayerListener implements View.OnClickListener {

    private final AbstractPlayerReaderActitivity activity;

    public AddPlayerListener(final AbstractPlayerReaderActitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The tag add_player_fragment identifies the shown dialog in the fragment manager.
        AddPlayerDialog.newInstance(activity).show(
                activity.getSupportFragmentManager(),
                "add_player_fragment");
    }
}
