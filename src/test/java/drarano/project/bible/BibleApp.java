package drarano.project.bible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.main.MainActivity;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.repository.SQLITEREADER;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the tests and the start command: starts the app as the launcher does
 * and reads what the reading screen shows.
 */
public final class BibleApp {

    private BibleApp() {
    }

    /**
     * Starts MainActivity from the launcher intent, runs the main looper until it has started the
     * next activity, and starts that one from its intent.
     */
    public static ActivityController<NavigateMeterialActivity> start() {
        return openNext(launch());
    }

    /**
     * Starts MainActivity from the launcher intent. The host has no network, unless a test points
     * the app at the data server's stand-in through the proxy settings.
     */
    public static MainActivity launch() {
        // Closes the database handle kept from an earlier start. Without this, the app started
        // here would reuse that handle.
        closeDatabaseOfLastStart();
        // With no proxy set, the app sees no active network. A test that sets http.proxyHost keeps
        // the network.
        if (System.getProperty("http.proxyHost") == null) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume. Any work it hands to other
        // threads still needs idle().
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * SQLITEREADER keeps one static handle, which outlives a test's app: a new start opens its own.
     */
    private static void closeDatabaseOfLastStart() {
        try {
            Field database = SQLITEREADER.class.getDeclaredField("database");
            database.setAccessible(true);
            // The field is set to null even when it was already null. This makes the next start
            // open a handle of its own.
            if (database.get(null) != null) ((SQLiteDatabase) database.get(null)).close();
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until MainActivity has started the next activity, and starts that one.
     */
    public static ActivityController<NavigateMeterialActivity> openNext(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // This waits for at most 300 rounds of idle(), which is at least 6 seconds of real sleep.
        // If no activity was started by then, next is still null when it is passed to
        // buildActivity.
        for (int i = 0; next == null && i < 300; i++) {
            idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<NavigateMeterialActivity> controller =
                Robolectric.buildActivity(NavigateMeterialActivity.class, next).setup();
        // This lets work posted during setup run before the caller reads the screen.
        idle();
        return controller;
    }

    /**
     * Lets background tasks run a little and then runs what they posted to the main looper.
     */
    public static void idle() {
        try {
            // The sleep gives background threads time to finish. The idleFor call then moves the
            // looper clock on 300 ms and runs whatever they posted, plus any delayed tasks that
            // fall due.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static BibleFragmentNew reading(NavigateMeterialActivity activity) {
        // The fragment is looked up with its class name as the tag, so the result is null if it
        // has not been added under that tag.
        return (BibleFragmentNew) activity.getSupportFragmentManager()
                .findFragmentByTag(BibleFragmentNew.class.getName());
    }

    public static ListView verses(NavigateMeterialActivity activity) {
        return (ListView) activity.findViewById(R.id.lvVerse);
    }

    /**
     * The row that the reading screen draws for the verse at this position.
     */
    public static TextView verseRow(NavigateMeterialActivity activity, int position) {
        ListView listView = verses(activity);
        // A null convertView makes the adapter build a new row. The row then shows the adapter's
        // current state, even for a position that is not on screen.
        return (TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.tvVerseContent);
    }

    public static MenuItem toolbarItem(NavigateMeterialActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(id);
    }

    /**
     * The current book and chapter, as the toolbar shows them.
     */
    public static String address(NavigateMeterialActivity activity) {
        return toolbarItem(activity, R.id.menuAddress).getTitle().toString();
    }
}
