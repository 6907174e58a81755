/*
 * Tests search through the reading screen's toolbar SearchView. A query is submitted with
 * setQuery(query, true), the hits appear in a dialog whose title gives their count, and a hit is
 * opened by an item click on that dialog's list. Dialogs are read with
 * ShadowDialog.getLatestDialog, so a search that did not run is seen as no newer dialog than
 * before. Keys are saved through SearchingUtils with the application context and come back as the
 * SearchView's suggestions.
 */
package drarano.project.bible;

import static drarano.project.bible.BibleApp.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.utils.SearchingUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the Bible from the reading screen's toolbar and opening a hit.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The application context, shared with the app, so keys saved here are the ones the started
     * app reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void submittedQueryListsHitsAndTappedHitOpensItsChapter() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        // "anh sang that" has one hit in the sample text.
        Dialog popup = search(activity, "anh sang that");
        assertEquals("Có 1 kết quả", title(popup));
        tapHit(popup, 0);

        // Opening a hit moves reading to that chapter, collapses the search field and closes the
        // popup.
        assertEquals("Ma-thi-ơ 1", address(activity));
        assertFalse(BibleApp.toolbarItem(activity, R.id.menuSearch).isActionViewExpanded());
        assertFalse(popup.isShowing());
    }

    @Test
    public void shortOrSpacelessQueryShowsToastAndDoesNotSearch() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        // The latest dialog before any query; a search that ran would leave a newer one.
        Dialog before = ShadowDialog.getLatestDialog();

        for (String query : new String[]{"s 1", "sangthe"}) {
            // Reset so the toast read below comes from this query and not the one before.
            ShadowToast.reset();
            searchView(activity).setQuery(query, true);
            BibleApp.idle();
            // The query is the assertion message, so a failure names which input got through.
            assertEquals(query, "Vui lòng bổ sung thêm từ khóa", ShadowToast.getTextOfLatestToast());
            assertSame(query, before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void matchingIgnoresAccentsAndCase() {
        Dialog popup = search(BibleApp.start().get(), "DUC CHUA TROI");

        // The VI1934 sample text has 28 verses with "Đức Chúa Trời", the first in Sáng-thế Ký 1.
        assertEquals("Có 28 kết quả", title(popup));
        ListView hits = (ListView) popup.findViewById(R.id.lvSearchingResult);
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            // Each hit must hold the accented, mixed-case words though the query has neither.
            String content = ((VerseObj) hits.getAdapter().getItem(i)).getContent();
            assertTrue(content, content.contains("Đức Chúa Trời"));
        }
        assertEquals("Sáng-thế Ký", ((VerseObj) hits.getAdapter().getItem(0)).getBookName());
    }

    @Test
    public void keysAreSavedOnceAndComeBackAsSuggestions() {
        assertTrue(SearchingUtils.saveStringKeyToArray(context, "anh sang that", 0));
        // Saving a key already in the list returns false and keeps one copy.
        assertFalse(SearchingUtils.saveStringKeyToArray(context, "anh sang that", 1));
        assertTrue(SearchingUtils.saveStringKeyToArray(context, "duc chua troi", 1));
        // Keys come back in the order they were saved.
        assertEquals(Arrays.asList("anh sang that", "duc chua troi"),
                Arrays.asList(SearchingUtils.loadArrayStringKey(context)));

        NavigateMeterialActivity activity = BibleApp.start().get();
        SearchView searchView = searchView(activity);
        // With false the query only filters the suggestions; "sang" matches only "anh sang that".
        searchView.setQuery("sang", false);
        Cursor suggestions = searchView.getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        // Suggestion text is read from the cursor's kinh_thanh column.
        assertEquals("anh sang that", suggestions.getString(suggestions.getColumnIndex("kinh_thanh")));

        // Tapping the suggestion puts it in the query.
        AutoCompleteTextView box = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The listener is called directly for position 0, the first suggestion, with null views.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("anh sang that", searchView.getQuery().toString());
    }

    @Test
    public void nextChapterAfterOpeningAHitGoesToTheNextBook() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        // Opening the hit leaves reading at Ma-thi-ơ 1, so the next chapter there crosses into
        // Mác.
        tapHit(search(activity, "anh sang that"), 0);

        activity.findViewById(R.id.btnNextChapter).performClick();
        assertEquals("Mác 1", address(activity));
    }

    private static SearchView searchView(NavigateMeterialActivity activity) {
        MenuItem item = BibleApp.toolbarItem(activity, R.id.menuSearch);
        // Expanding the item as a tap would; the SearchView is the item's action view.
        item.expandActionView();
        return (SearchView) MenuItemCompat.getActionView(item);
    }

    /**
     * Submits the query in the toolbar and waits until the popup shows the whole list.
     */
    private static Dialog search(NavigateMeterialActivity activity, String query) {
        searchView(activity).setQuery(query, true);
        // The title starts with "Có" only once the count is shown; each of at most 300 rounds
        // sleeps 20 ms and runs the main looper.
        for (int i = 0; i < 300 && !title(ShadowDialog.getLatestDialog()).startsWith("Có"); i++) {
            BibleApp.idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        // A null dialog gives an empty title, so the wait above can poll before any popup exists.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static void tapHit(Dialog popup, int position) {
        ListView hits = (ListView) popup.findViewById(R.id.lvSearchingResult);
        // The row is built fresh with getView, so the click works whether or not the list has laid
        // it out.
        hits.performItemClick(hits.getAdapter().getView(position, null, hits), position, hits.getItemIdAtPosition(position));
        BibleApp.idle();
    }
}
