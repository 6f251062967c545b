/*
 * Opens the settings screen from the options menu, checks the three checkboxes against their
 * defaults, clicks each once and reads the stored values back from the database. A second, fresh
 * settings screen then has to show the flipped values, which proves the clicks were stored rather
 * than only shown.
 */
package de.pelsaza.spiele.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.settings.SettingsActivity;
import de.pelsaza.spiele.database.AppDatabase;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.AdditionalSettings;

import java.util.Arrays;

/** The settings screen shows the stored flags and stores each change. */
public class SettingsTest extends AppTest {

    /**
     * The three flags in a fixed order: hint dialogue, startup hint dialogue, expansion.
     */
    private static boolean[] checked(SettingsActivity settings) {
        return new boolean[]{
                settings.<CheckBox>findViewById(R.id.showHintdialogueCheckbox).isChecked(),
                settings.<CheckBox>findViewById(R.id.showStartupHintDialogueCheckbox).isChecked(),
                settings.<CheckBox>findViewById(R.id.useMoorbauernExpansionCheckbox).isChecked()};
    }

    @Test
    public void settingsCheckboxesShowAndStoreValues() throws Exception {
        SettingsActivity settings = openFromMenu(R.id.settings, SettingsActivity.class);
        // Defaults on an empty database: both hint flags on, expansion off.
        assertEquals("[true, true, false]", Arrays.toString(checked(settings)));

        settings.findViewById(R.id.showHintdialogueCheckbox).performClick();
        settings.findViewById(R.id.showStartupHintDialogueCheckbox).performClick();
        settings.findViewById(R.id.useMoorbauernExpansionCheckbox).performClick();
        // idle() runs before the database is read.
        idle();
        AppDatabase db = DatabaseHolder.getAppDatabase(settings);
        assertFalse(db.settingsDaoAccess().showHintText());
        AdditionalSettings additional = db.additionalSettings().fetchAdditionalSettings();
        assertFalse(additional.isShowSettingsOptionsDialogue());
        assertTrue(additional.isMoorbauernUsed());

        // A newly started screen shows the flipped values, so they come from storage.
        assertEquals("[false, false, true]",
                Arrays.toString(checked(start(SettingsActivity.class, new Intent()))));
    }
}
