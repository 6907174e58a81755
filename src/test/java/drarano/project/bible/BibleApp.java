package drarano.project.bible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.main.MainActivity;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the tests and the start command: starts the app as the launcher does
 * and reads what the reading screen shows.
 */
public final class BibleApp {

    /**
     * The MainActivity of the last start, finished once it has opened the main screen.
     */
    public static MainActivity lastMainActivity;

    private BibleApp() {
    }

    /**
     * Starts MainActivity from the launcher intent, runs the main looper until it has started the
     * next activity, and starts that one from its intent.
     */
    public static ActivityController<NavigateMeterialActivity> start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        lastMainActivity = main;
        Intent next = shadowOf(main).getNextStartedActivity();
        for (int i = 0; next == null && i < 300; i++) {
            idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<NavigateMeterialActivity> controller =
                Robolectric.buildActivity(NavigateMeterialActivity.class, next).setup();
        idle();
        return controller;
    }

    /**
     * Lets background tasks run a little and then runs what they posted to the main looper.
     */
    public static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static BibleFragmentNew reading(NavigateMeterialActivity activity) {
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
