/*
 * Lets the user export the app's SQLite database to a folder beside the public Documents directory
 * and import such a file back in its place. Both button handlers first check a storage permission
 * with isStoragePermissionGranted; when it is missing, the request is made and
 * onRequestPermissionsResult resumes the matching action by request code. Export checkpoints a WAL
 * journal, then copies the database file byte by byte into a dated backup file. Import asks for
 * confirmation, opens a file picker whose result arrives in onActivityResult, and importFile
 * copies the chosen file to a cache temp file, checks its DatabaseProperties package name and its
 * version, and only then replaces the app's database file.
 */
package de.pelsaza.spiele.activity.backup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import de.pelsaza.spiele.R;
import de.pelsaza.spiele.activity.general.BaseActivity;
import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.database.DataBaseConstants;
import de.pelsaza.spiele.database.DatabaseHolder;
import de.pelsaza.spiele.database.model.DatabaseProperties;
import de.pelsaza.spiele.fragments.InfoBox;
import de.pelsaza.spiele.viewmodels.InfoBoxViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.commons.io.FileUtils;

public class BackupActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request codes tell the permission callback which action to resume; READ_REQUEST_CODE is also
     * reused as the file picker's result code.
     */
    private static final int WRITE_REQUEST_CODE = 1;
    private static final int READ_REQUEST_CODE = 2;
    private final String TAG = this.getClass().getName();
    /**
     * App name passed through cleanFileName; it is both the backup folder name and part of the
     * path shown to the user.
     */
    private String appFolder;
    private String directory;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity);
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        this.appFolder = this.cleanFileName(this.getString(R.string.app_name));
        // Cuts the last segment off the Documents path and appends the app folder, so if Documents
        // were /storage/emulated/0/Documents and the app name "Würfel Spiel", the folder becomes
        // /storage/emulated/0/Wuerfel_Spiel.
        this.directory = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator)) + File.separator + this.appFolder;
        TextView createBackupMessage = this.findViewById(R.id.create_backup_message_view);
        createBackupMessage.setText(String.format(this.getString(R.string.create_backup_message), this.getString(R.string.app_name)));
        TextView importBackupMessage = this.findViewById(R.id.import_backup_message_view);
        importBackupMessage.setText(String.format(this.getString(R.string.import_backup_message), this.getString(R.string.app_name)));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour does not run; MainActivity is started
        // instead.
        this.startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Drops the backup entry from the menu the superclass builds while still returning the
        // superclass result.
        menu.removeItem(R.id.backup);
        return result;
    }

    /**
     * Runs the backup at once only if permission is already held; otherwise the request is made
     * and the backup resumes from onRequestPermissionsResult.
     */
    public void writeDatabaseBackup(View v) {
        if (this.isStoragePermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_REQUEST_CODE)) {
            this.writeDatabaseBackup();
        }

    }

    private void writeDatabaseBackup() {
        // The app name is lowercased before cleaning, so "Ä" becomes "ä" and then "ae"; the ISO
        // date makes one name per day, so a second export on the same day overwrites the first.
        String backupFileName = "backup_" + this.cleanFileName(this.getString(R.string.app_name).toLowerCase()) + "_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE) + ".db";

        File appDBFile = this.getAppDBFile();
        // Opened before the folder exists; a missing database file throws here and ends in the
        // failure box.
        try (FileInputStream fis = new FileInputStream(appDBFile)) {
            File savedAppDir = new File(this.directory);
            savedAppDir.mkdirs();
            // mkdirs returns false when the folder already exists, so existence is checked instead
            // of its result; if creation fails, nothing is written and no message is shown.
            if (savedAppDir.exists()) {
                Cursor c = DatabaseHolder.getAppDatabase(this).query("PRAGMA journal_mode", null);
                if (c.moveToFirst()) {
                    String mode = c.getString(0);
                    Log.d(TAG, "Mode is " + mode);
                    // In WAL mode, flush the log into the main database file before copying it
                    if (mode.toLowerCase().equals("wal")) {
                        c.close();
                        c = DatabaseHolder.getAppDatabase(this).query("PRAGMA wal_checkpoint(TRUNCATE)", null);
                        c.getCount();
                    }
                }
                c.close();
                String backupDBPath = savedAppDir + File.separator + backupFileName;
                try (OutputStream output = new FileOutputStream(backupDBPath)) {
                    Log.i(TAG, "writing backup to " + backupDBPath);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((length = fis.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }

                    output.flush();
                }
                // Shows the path relative to storage, such as
                // /Wuerfel_Spiel/backup_wuerfel_spiel_<date>.db.
                InfoBoxViewModel infoBoxViewModel = InfoBoxViewModel.InfoBoxBuilder.builder(getString(R.string.backup_created_title), String.format(this.getString(R.string.backup_created_message), File.separator + this.appFolder + File.separator + backupFileName)).build();
                InfoBox.newInstance(this, infoBoxViewModel).show(getSupportFragmentManager(), "confirmation");
            }
        } catch (IOException e) {
            Log.e("dbBackup:", e.getMessage());
            InfoBoxViewModel infoBoxViewModel = InfoBoxViewModel.InfoBoxBuilder.builder(this.getString(R.string.create_backup_failed_title), this.getString(R.string.create_backup_failed_message)).build();
            InfoBox.newInstance(this, infoBoxViewModel).show(this.getSupportFragmentManager(), "confirmation");
        }

    }

    private File getAppDBFile() {
        return new File(this.getDatabasePath(DataBaseConstants.DATABASE_NAME).getAbsolutePath());
    }

    public String cleanFileName(String badFileName) {
        // Umlauts and ß become ASCII pairs, then every character outside [A-Za-z0-9_] becomes an
        // underscore, so "Würfel-Spiel 2" turns into "Wuerfel_Spiel_2" and other accented letters
        // turn into "_".
        return badFileName.replaceAll("[äÄ]", "ae").replaceAll("[öÖ]", "oe").replaceAll("[üÜ]", "ue").replace("ß", "ss").replaceAll("[^\\w\\d]", "_");
    }

    public void importBackup(View v) {
        // Same pattern as the export handler, but with the read permission and its own request
        // code.
        if (this.isStoragePermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, READ_REQUEST_CODE)) {
            this.importBackup();
        }
    }

    private void importBackup() {
        // Only the positive button continues the import, via ImportDataListener opening the
        // picker; the negative one just closes the dialog.
        new AlertDialog.Builder(BackupActivity.this).setCustomTitle(this.altertTitle(R.string.import_backup_title)).setMessage(String.format(this.getString(R.string.import_backup_warning), this.getString(R.string.app_name))).setNegativeButton(R.string.schliessen_button, new DoNothingListener()).setPositiveButton(R.string.okay_button, new ImportDataListener(this)).create().show();
    }

    /**
     * Builds the centered title view shared by the confirmation and all result dialogs.
     */
    private TextView altertTitle(int title) {
        TextView alertTitle = new TextView(BackupActivity.this);
        alertTitle.setTextAppearance(R.style.SubTitleTextView);
        alertTitle.setText(title);
        alertTitle.setGravity(Gravity.CENTER);
        return alertTitle;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of a cancelled pick or of other request codes are ignored.
        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            this.importFile(data.getData());
        }

    }

    public void importFile(Uri uri) {
        File dest = null;
        SQLiteDatabase db = null;
        try {
            // The chosen file is copied first to a unique file in the cache directory, which the
            // finally block deletes.
            dest = File.createTempFile("database_backup_import", ".db", this.getCacheDir());
            FileUtils.copyInputStreamToFile(this.getContentResolver().openInputStream(uri), dest);
            String path = dest.getPath();
            String packageName = null;

            Cursor cursor;
            try {
                // Read-only, so checking the temp copy never changes it.
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                // The table is named after the DatabaseProperties class; only the packageName of
                // its first row is checked.
                cursor = db.rawQuery("SELECT * FROM " + DatabaseProperties.class.getSimpleName(), null);
                if (cursor != null && cursor.moveToFirst()) {
                    packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                }
                cursor.close();
                // An empty table leaves packageName null, which fails this comparison and is
                // reported as an invalid file.
                if (!this.getApplicationContext().getPackageName().equals(packageName)) {
                    this.showAlertDialog(R.string.invalid_file_title, this.getString(R.string.invalid_database_message));
                    return;
                }
            } catch (SQLiteException sqle) {
                this.showAlertDialog(R.string.invalid_file_title, this.getString(R.string.invalid_database_message));
                return;
            }
            // Reads the user_version stored in the imported copy, not that of the app's current
            // database.
            int exportedVersion = db.getVersion();
            // A user_version above DATA_BASE_VERSION is refused. That version and below is copied
            // as is.
            if (exportedVersion > DataBaseConstants.DATA_BASE_VERSION) {
                this.showAlertDialog(R.string.invalid_file_title, this.getString(R.string.invalid_version_message));
            } else {
                // The current database is deleted before the checked copy is written in its place.
                this.deleteDatabase(DataBaseConstants.DATABASE_NAME);
                // The import copies the checked temp file.
                FileUtils.copyFile(dest, this.getAppDBFile());
                // Called only after the new file is in place.
                DatabaseHolder.resetDatabase();
                this.showAlertDialog(R.string.backup_successful_import_title, String.format(this.getString(R.string.backup_import_successful_message), this.getFileName(uri)));
            }
        } catch (IOException e) {
            Log.e(TAG, "A technical error occured", e);
            this.showAlertDialog(R.string.error_title, this.getString(R.string.technical_error_message));
        } finally {
            if (db != null) {
                db.close();
            }
            if (dest != null) {
                dest.delete();
            }
        }

    }

    private void showAlertDialog(int title, String message) {
        new AlertDialog.Builder(BackupActivity.this).setCustomTitle(this.altertTitle(title)).setMessage(message).setNegativeButton(R.string.schliessen_button, new DoNothingListener()).create().show();
    }

    private String getFileName(Uri uri) throws IllegalArgumentException {
        // Takes the display name from the first row the content resolver returns; an empty result
        // throws instead of returning a name.
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            throw new IllegalArgumentException("Can't obtain file name, cursor is empty");
        } else {
            cursor.moveToFirst();
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            cursor.close();
            return fileName;
        }
    }

    /**
     * Returns false right after requesting, so callers must rely on onRequestPermissionsResult to
     * continue.
     */
    public boolean isStoragePermissionGranted(String permission, int id) {
        if (this.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            Log.v(this.TAG, "Permission is granted");
            return true;
        } else {
            Log.v(this.TAG, "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{permission}, id);
            return false;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested at a time, so only the first result is checked; a
        // denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(this.TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            switch (requestCode) {
                case WRITE_REQUEST_CODE:
                    this.writeDatabaseBackup();
                    break;
                case READ_REQUEST_CODE:
                    this.importBackup();
            }
        }

    }

    /**
     * Keeps the activity so the picker result is delivered to its onActivityResult under
     * READ_REQUEST_CODE.
     */
    public static class ImportDataListener implements DialogInterface.OnClickListener {
        private final BackupActivity backupActivity;

        public ImportDataListener(BackupActivity backupActivity) {
            this.backupActivity = backupActivity;
        }

        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is allowed, and CATEGORY_OPENABLE limits the choice to files that can
            // be opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            try {
                this.backupActivity.startActivityForResult(Intent.createChooser(intent, this.backupActivity.getString(R.string.select_backup_file_title)), READ_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                InfoBoxViewModel infoBoxViewModel = InfoBoxViewModel.InfoBoxBuilder.builder(this.backupActivity.getString(R.string.file_manager_required_title), this.backupActivity.getString(R.string.file_manager_required_message)).build();
                InfoBox.newInstance(this.backupActivity, infoBoxViewModel).show(this.backupActivity.getSupportFragmentManager(), "information");
            }

        }
    }

    /**
     * Used for the close buttons; the dialog is dismissed by the button itself, so the handler
     * needs no code.
     */
    private static class DoNothingListener implements DialogInterface.OnClickListener {
        private DoNothingListener() {
        }

        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }
}
