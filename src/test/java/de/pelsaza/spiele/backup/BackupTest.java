/*
 * Drives the backup screen as a user would, through Robolectric shadows. It creates a backup once
 * the write permission is granted, and imports one through a picker whose result the test fakes.
 * It checks that files from another package, files that are no database and files of a newer
 * version are refused. It also opens a database file laid out as before version 5 so that the app
 * upgrades it. Helpers read screens and dialogs as plain text, one line per TextView, and game
 * counts are checked on the player-management screen.
 */
package de.pelsaza.spiele.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import de.pelsaza.spiele.AppTest;
import de.pelsaza.spiele.MatchFlows;
import de.pelsaza.spiele.PlayerFlows;
import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.backup.BackupActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementActivity;
import de.pelsaza.spiele.activity.matchmanagement.MatchManagementStartActivity;
import de.pelsaza.spiele.activity.playermanagement.PlayerManagementActivity;

/** Backup screen: create and import backups; opening a database of an older version. */
public class BackupTest extends AppTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The Robolectric application, whose content resolver and permissions the tests shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static BackupActivity openBackup() {
        return openFromMenu(R.id.backup, BackupActivity.class);
    }

    /** Where the backup of today goes: next to Documents, in a folder named after the app. */
    private static File backupFile() {
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // LocalDate.toString gives the yyyy-MM-dd form, so a backup made and checked on the same
        // day matches the name. The Punkteblock folder sits in the parent of Documents.
        return new File(documents.getParentFile(), "Punkteblock/backup_punkteblock_" + LocalDate.now() + ".db");
    }

    /** The texts of a view tree, one a line. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof test in the loop condition makes a view that is neither a TextView nor a
        // ViewGroup add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** What a screen shows once laid out. */
    private static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The screen is measured and laid out at a fixed 1000 by 3000 pixels so that lists such as
        // a RecyclerView create their item views before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 3000);
        return texts(root);
    }

    private static String infoBox(BackupActivity backup, String tag) {
        // If no fragment has this tag, the lookup yields null and the test fails with an
        // exception.
        return texts(backup.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    private static String dialogMessage() {
        // This is the latest alert dialog shown anywhere, not only by the backup screen.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The system grants the permission asked for last and reports it. */
    private static void grantRequested(Activity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The single result 0 is PackageManager.PERMISSION_GRANTED. The activity's callback is
        // called directly, as the system would call it after the user agrees.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        idle();
    }

    /** Import button, "OK" in the warning; returns the picker request. */
    private static IntentForResult confirmImport(BackupActivity backup) {
        tap(backup, R.string.layout_import_backup);
        // The positive button accepts the warning, and the picker request is read after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(backup).getNextStartedActivityForResult();
    }

    /** The picker returns this file, which the provider names {@code name}. */
    private void pick(BackupActivity backup, IntentForResult picker, File file, String name) {
        Uri uri = Uri.fromFile(file);
        // Queries on this uri get a one-row cursor whose display name is name. The app therefore
        // sees that name rather than the file's own.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                // The test fails if the app asks for any column other than the display name.
                assertEquals(OpenableColumns.DISPLAY_NAME, column);
                return 0;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            @Override
            public void close() {
            }
        });
        // Delivers RESULT_OK for the picker's request with the uri as data, as if the user had
        // chosen the file.
        shadowOf(backup).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static String playerManagement() {
        return shown(openFromMenu(R.id.player_management, PlayerManagementActivity.class));
    }

    /** A database file holding only the package row that the import checks. */
    private File propertiesFile(String packageName, int version) {
        // The file is named after the package and the version, so each call writes its own file.
        File file = new File(app.getCacheDir(), packageName + version + ".db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE DatabaseProperties (id INTEGER PRIMARY KEY, packageName TEXT)");
        db.execSQL("INSERT INTO DatabaseProperties (packageName) VALUES (?)", new Object[]{packageName});
        db.setVersion(version);
        db.close();
        return file;
    }

    @Test
    public void createBackup() {
        PlayerFlows.addPlayers("Anna");
        BackupActivity backup = openBackup();
        tap(backup, R.string.layout_create_backup);
        // Before the permission is granted, only the request is made and no file is written yet.
        assertEquals(WRITE, shadowOf(backup).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(backupFile().exists());

        grantRequested(backup);

        assertTrue(infoBox(backup, "confirmation").contains("/Punkteblock/backup_punkteblock_" + LocalDate.now() + ".db"));
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(backupFile().getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // The copy holds the player added above, which shows that the backup is the app's
            // database and not an empty one.
            assertEquals("Anna", DatabaseUtils.stringForQuery(copy, "SELECT playerName FROM Player", null));
        }
        // an app name with umlauts and blanks would be cleaned like this
        assertEquals("Spielstaende_2", backup.cleanFileName("Spielstände 2"));

        // a backup that cannot be written says so
        backupFile().delete();
        // A directory now stands at the backup's path, so the file cannot be written there and the
        // failure message must show.
        backupFile().mkdirs();
        backup = openBackup();
        tap(backup, R.string.layout_create_backup);
        assertTrue(infoBox(backup, "confirmation").contains(backup.getString(R.string.create_backup_failed_title)));
    }

    @Test
    public void importBackup() {
        PlayerFlows.addPlayers("Anna", "Ben");
        MatchFlows.playMatch(new String[]{"Anna", "Ben"}, new int[]{5, 1});
        // With write access granted beforehand, the tap below writes the backup that the import
        // later reads.
        shadowOf(app).grantPermissions(WRITE);
        BackupActivity backup = openBackup();
        tap(backup, R.string.layout_create_backup);
        // Cleo is added after the backup, so a working import must drop her.
        PlayerFlows.addPlayers("Cleo");

        tap(backup, R.string.layout_import_backup);
        // The import asks for a permission of its own, with request code 2, even though write
        // access is granted.
        assertEquals(2, shadowOf(backup).getLastRequestedPermission().requestCode);
        grantRequested(backup);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        IntentForResult picker = shadowOf(backup).getNextStartedActivityForResult();
        // The started intent wraps the actual GET_CONTENT request in EXTRA_INTENT.
        Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertTrue(wanted.hasCategory(Intent.CATEGORY_OPENABLE));
        pick(backup, picker, backupFile(), "sicherung.db");

        assertTrue(dialogMessage().contains("sicherung.db"));
        String players = playerManagement();
        // Both counts come from the restored match, so each player shows one game.
        assertTrue(players, players.contains("Anna\n1 Spiel\n"));
        assertTrue(players, players.contains("Ben\n1 Spiel\n"));
        assertFalse(players, players.contains("Cleo"));
    }

    @Test
    public void importRefusesForeignBrokenAndNewerFiles() throws Exception {
        PlayerFlows.addPlayers("Anna");
        // With read access granted up front, the import tap goes straight to the warning dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BackupActivity backup = openBackup();
        File text = new File(app.getCacheDir(), "notes.txt");
        FileUtils.writeStringToFile(text, "no database at all", StandardCharsets.UTF_8);

        // A file from another package name is refused as an invalid database.
        pick(backup, confirmImport(backup), propertiesFile("de.pelsaza.spiele.other", 5), "other.db");
        assertEquals(backup.getString(R.string.invalid_database_message), dialogMessage());
        // A plain text file gets the same invalid-database message.
        pick(backup, confirmImport(backup), text, "notes.txt");
        assertEquals(backup.getString(R.string.invalid_database_message), dialogMessage());
        // A file from the app's own package at version 6 is refused with the version message.
        pick(backup, confirmImport(backup), propertiesFile(app.getPackageName(), 6), "newer.db");
        assertEquals(backup.getString(R.string.invalid_version_message), dialogMessage());
        // After the three refused imports, Anna is still there with no games.
        assertTrue(playerManagement().contains("Anna\n0 Spiele\n"));

        // without a file manager the import says so
        shadowOf(app).checkActivities(true);
        confirmImport(backup);
        assertTrue(infoBox(backup, "information").contains(backup.getString(R.string.file_manager_required_title)));
    }

    @Test
    public void olderDatabaseIsMigratedWhenTheAppOpensIt() {
        // as the app left it before an update: old image names, placements not yet from the sums
        SQLiteDatabase v1 = databaseBeforeVersion5();
        v1.execSQL("INSERT INTO Player VALUES (1, 'Anna', 'Bird1'), (2, 'Ben', 'Bird2')");
        v1.execSQL("INSERT INTO PlayerResults (playerResultsId, summe) VALUES (1, '50'), (2, '30')");
        v1.execSQL("INSERT INTO `Match` VALUES (1, 2, '2020-01-01')");
        // The Participant columns are participantId, matchId, playerId, playerResultsId and
        // platzierung. Anna, with 50 points, is stored at place 2 and Ben, with 30, at place 1.
        v1.execSQL("INSERT INTO Participant VALUES (1, 1, 1, 1, 2), (2, 1, 2, 2, 1)");
        // The file is marked as version 1 and closed, which leaves it for the app to open and
        // upgrade.
        v1.setVersion(1);
        v1.close();

        MatchManagementStartActivity history = openFromMenu(R.id.games_history, MatchManagementStartActivity.class);
        tap(history, R.string.layout_all_results);
        String matches = shown(follow(history, MatchManagementActivity.class));
        // Anna is named winner with her 50 points even though her stored place was 2, so after
        // opening, the placement follows the sums.
        assertTrue(matches, matches.contains("Sieger: Anna mit 50 Punkten"));
        String players = playerManagement();
        assertTrue(players, players.contains("Anna\n1 Spiel\n"));
    }
}
