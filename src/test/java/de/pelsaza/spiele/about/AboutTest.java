/*
 * Opens the about screen through the start screen's options menu and checks that its version text
 * equals the build's version name.
 */
package de.pelsaza.spiele.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.BuildConfig;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.about.AboutActivity;

/** About opens from the options menu and shows the app's version. */
public class AboutTest extends AppTest {

    @Test
    public void aboutOpensFromMenu() throws Exception {
        // openFromMenu also asserts that the menu entry started AboutActivity.
        AboutActivity about = openFromMenu(R.id.about, AboutActivity.class);
        assertEquals(BuildConfig.VERSION_NAME, about.<TextView>findViewById(R.id.about_version).getText().toString());
    }
}
