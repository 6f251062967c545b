/*
 * Shows the build's version name, hides the About and share entries from the options menu, and
 * sends Back to the start screen.
 */
package de.pelsaza.spiele.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import de.pelsaza.spiele.BuildConfig;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(BuildConfig.VERSION_NAME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class fills the menu first, so the two entries can only be removed afterwards;
        // its answer on whether to show the menu is returned unchanged.
        boolean defaultShow = super.onCreateOptionsMenu(menu);
        menu.removeItem(R.id.about);
        menu.removeItem(R.id.share_content);
        return defaultShow;
    }

    /**
     * Back starts MainActivity, as on the other menu screens.
     */
    @Override
    public void onBackPressed() {
        // Without a call to super, Back does not finish this screen itself.
        startActivity(new Intent(this, MainActivity.class));
    }
}
