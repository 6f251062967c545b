package de.pelsaza.spiele.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.BuildConfig;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.about.AboutActivity;
import de.pelsaza.spiele.activity.main.MainActivity;

/** About opens from the options menu and shows the app's version. */
public class AboutTest extends AppTest {

    @Test
    public void aboutOpensFromMenu() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals(BuildConfig.VERSION_NAME, about.<TextView>findViewById(R.id.about_version).getText().toString());
    }
}
