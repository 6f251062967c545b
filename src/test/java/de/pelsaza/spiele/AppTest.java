package de.pelsaza.spiele;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.pelsaza.spiele.activity.main.MainActivity;
import de.pelsaza.spiele.database.DataBaseConstants;
import de.pelsaza.spiele.database.DatabaseHolder;

/**
 * Base of the app's tests: the app's AsyncTasks, and Room's own background work after each write,
 * run inline, so that {@link #idle()} finishes everything they started and no second thread
 * touches the database, and every test gets a database of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }
        });
    }

    @After
    public void forgetDatabase() throws Exception {
        DatabaseHolder.resetDatabase();
        // FileProvider keeps the folders it resolved once per process; each test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Opens the app's database file with the tables that the app's versions before 5 made, for a
     * test to fill, give its old version number and close before the app opens it.
     */
    protected static SQLiteDatabase databaseBeforeVersion5() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DataBaseConstants.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE Player (playerId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, playerName TEXT, resourceName TEXT)");
        old.execSQL("CREATE TABLE PlayerResults (playerResultsId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, summe TEXT, plowedFields TEXT, grain TEXT, vegetable TEXT, fencedPastures TEXT, fencedStables TEXT, sheep TEXT, wildBoar TEXT, cattle TEXT, clayRooms TEXT, stoneRooms TEXT, familyMembers TEXT, cardPoints TEXT, bonusCards TEXT, unusedFields TEXT)");
        old.execSQL("CREATE TABLE Participant (participantId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, matchId INTEGER NOT NULL, playerId INTEGER NOT NULL, playerResultsId INTEGER NOT NULL, platzierung INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `Match` (matchId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, numberOfPlayers INTEGER NOT NULL, matchEndingTime TEXT)");
        old.execSQL("CREATE TABLE Settings (settingsId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, showHintDialogue INTEGER NOT NULL)");
        return old;
    }

    /** Runs what the main looper holds, and so the tasks that it starts in turn. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as the system would and runs its tasks. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the app at its start screen and opens the screen behind this options-menu entry. */
    public static <T extends Activity> T openFromMenu(int entry, Class<T> type) {
        Activity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clickMenuItem(entry);
        return follow(main, type);
    }

    /** Taps the view showing this text (or the clickable parent holding it), as a user does. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!(view instanceof CompoundButton) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int textId) {
        tap(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    /** The view below root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a row's cells after its first (icon or name) cell. */
    public static List<String> cells(ViewGroup row) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    public static List<String> cells(Activity activity, int rowId) {
        return cells((ViewGroup) activity.findViewById(rowId));
    }

    /** The options menu as the activity builds it for the action bar. */
    protected static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Starts the activity that the given one asked for last, with that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }
}
