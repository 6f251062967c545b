/*
 * Shows explanatory info boxes for score sheet rows. Each public handler looks up a title and
 * description from string resources and passes them, with the tapped view, to showRowDescription.
 * That method builds an InfoBox dialog and shows it through the fragment manager, reusing the
 * tapped view's icon as the box's image.
 */
package de.pelsaza.spiele.activity.scoresheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.fragments.InfoBox;
import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;

public class AbstractRowDescriptionsActivity extends BaseActivity {

    protected void showRowDescription(String description, String title, View infoButtonPressed) {
        showRowDescription(description, title, infoButtonPressed, false);
    }

    /**
     * The info box uses the tapped button's drawable as its image, or no image when no view is
     * given; the tag "information" names the shown fragment.
     */
    protected void showRowDescription(String description, String title, View infoButtonPressed, boolean isWebViewNeeded) {
        Drawable infoButtonDrawable = buildInfoButtonDrawable(infoButtonPressed);
        InfoBox infoBox = InfoBox.newInstance(this, InfoBoxViewModel.InfoBoxBuilder
                .builder(title, description).imageDrawable(infoButtonDrawable)
                .isWebviewNeeded(isWebViewNeeded).build());
        infoBox.show(getSupportFragmentManager(), "information");
    }

    @Nullable
    private Drawable buildInfoButtonDrawable(View infoButtonPressed) {
        // A non-null view must be an ImageView, otherwise the cast throws ClassCastException.
        if (infoButtonPressed != null) {
            ImageView infoButtonImage = (ImageView) infoButtonPressed;
            return infoButtonImage.getDrawable();
        }
        return null;
    }

    public void summeInformation(View view) {
        showRowDescription(getResources().getString(R.string.summe_description),
                getString(R.string.summe_title), view);
    }

    public void platzierungInformation(View view) {
        showRowDescription(getResources().getString(R.string.platzierung_description),
                getString(R.string.platzierung_title), view);
    }

    public void spielernamenInformation(View view) {
        showRowDescription(getResources().getString(R.string.spielernamen_description),
                getString(R.string.spielernamen_title), view);
    }
}
