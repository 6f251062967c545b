/*
 * Lists sibling score-sheet apps and opens the chosen one in the Play Store. The apps share a
 * package prefix and differ only in the last segment. onCreate reads that segment to hide the
 * entry for the running app, and showInPlayStore swaps it to build the target id. Back always
 * returns to MainActivity.
 */
package de.pelsaza.spiele.activity.morescoresheets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;

public class MoreScoresheetAppsActivity extends BaseActivity {

    private final static String TAG = MoreScoresheetAppsActivity.class.getName();

    private static final String AGRICOLA_BUILD_VARIANT = "agricola";

    private static final String WINGSPAN_BUILD_VARIANT = "fluegelschlag";

    private static final String MATERIA_PRIMA_BUILD_VARIANT = "materiaprima";

    private static final String NEOM_BUILD_VARIANT = "neom";

    /**
     * Full package id of the running app; it is set in onCreate and read by showInPlayStore.
     */
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_scoresheet_apps);

        packageName = getApplicationContext().getPackageName();
        // Takes the segment after the final dot. For a package ending in ".neom" this gives
        // "neom", which hides the neom entry. A segment that matches no case hides nothing.
        String app = packageName.substring(packageName.lastIndexOf(".") + 1);
        switch (app) {
            case AGRICOLA_BUILD_VARIANT:
                findViewById(R.id.agricola).setVisibility(View.GONE);
                break;
            case NEOM_BUILD_VARIANT:
                findViewById(R.id.neom).setVisibility(View.GONE);
                break;
            case WINGSPAN_BUILD_VARIANT:
                findViewById(R.id.fluegelschlag).setVisibility(View.GONE);
                break;
            case MATERIA_PRIMA_BUILD_VARIANT:
                findViewById(R.id.materia_prima).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean defaultShow = super.onCreateOptionsMenu(menu);
        // The base class builds the menu first; the entries for this screen and for sharing are
        // then removed.
        menu.removeItem(R.id.more_scoresheets);
        menu.removeItem(R.id.share_content);
        return defaultShow;
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity rather than finishing, so back lands on the main screen.
        startActivity(new Intent(this, MainActivity.class));
    }


    /**
     * Each of the four link handlers only logs and passes its variant id to showInPlayStore; the
     * View argument is not used.
     */
    public void wingspanLink(View view) {
        Log.i(TAG, "Start wingspanLink in google play store");
        showInPlayStore(WINGSPAN_BUILD_VARIANT);
    }

    public void neomLink(View view) {
        Log.i(TAG, "Start neomLink in google play store");
        showInPlayStore(NEOM_BUILD_VARIANT);
    }

    public void agricolaLink(View view) {
        Log.i(TAG, "Start agricolaLink in google play store");
        showInPlayStore(AGRICOLA_BUILD_VARIANT);
    }

    public void materiaPrimaLink(View view) {
        Log.i(TAG, "Start materiaPrimaLink in google play store");
        showInPlayStore(MATERIA_PRIMA_BUILD_VARIANT);
    }

    private void showInPlayStore(String buildVariant) {
        // Swaps the last segment: package "a.b.agricola" with buildVariant "neom" gives "a.b.neom".
        String targetPackageId = packageName.substring(0, packageName.lastIndexOf(".") + 1) + buildVariant;
        Uri uri = Uri.parse("market://details?id=" + targetPackageId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK open it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + targetPackageId)));
        }
    }
}
