/*
 * Starts the app in Robolectric and checks the first run's copied data, the chapter opened on a
 * later run, how verse rows are drawn, the chapter buttons at book boundaries and the screens
 * reached from the drawer. Each test starts with BibleApp.start() and reads the shown place
 * through address. Saved preferences stand in for a reader who stopped at a given chapter, and a
 * second start in the same test reads them.
 */
package drarano.project.bible;

import static drarano.project.bible.BibleApp.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.utils.AppStartUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starting the app, reading a chapter, moving between chapters and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndReadTest {

    /**
     * Application context for the files directory, preferences and display metrics.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCopiesDataAndOpensGenesisOne() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        // The first start copies the bundled database and the book texts into the app's files
        // directory.
        assertTrue(new File(context.getFilesDir(), "HighlightDB.db").exists());
        assertTrue(new File(context.getFilesDir(), "Bible/BD2011/kh-2.txt").exists());
        assertEquals("Sáng-thế Ký 1", address(activity));
        // The toolbar's translation item shows the short name of the translation opened.
        assertEquals("VI1934", BibleApp.toolbarItem(activity, R.id.menuTranslation).getTitle());
    }

    @Test
    public void laterStartOpensWhereTheReaderLeft() {
        ActivityController<NavigateMeterialActivity> first = BibleApp.start();
        first.get().findViewById(R.id.btnNextChapter).performClick();
        // The full pause, stop and destroy run the lifecycle that keeps the place, so the second
        // start can read chapter 2.
        first.pause().stop().destroy();

        assertEquals("Sáng-thế Ký 2", address(BibleApp.start().get()));
    }

    @Test
    public void versesShowNumberAndTextWithoutNotesInTheSetTextSize() {
        // Kept before the start, so the first drawing of the rows must already use 26 sp.
        AppStartUtils.saveIntPreferences(context, "KEY_SETTING_TEXT_SIZE", 26);
        NavigateMeterialActivity activity = BibleApp.start().get();

        for (int i = 0; i < BibleApp.verses(activity).getAdapter().getCount(); i++) {
            TextView row = BibleApp.verseRow(activity, i);
            String text = row.getText().toString();
            // Each row begins with its verse number and a space, so row 0 starts with "1 ".
            assertTrue(text, text.startsWith((i + 1) + " "));
            // Note markers and raw tags must not reach the shown text.
            assertFalse(text, text.contains("[note]") || text.contains("<"));
            assertEquals(26 * context.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
        }
        // The HTML of the first verse is drawn as styles, not as tags.
        Spanned first = (Spanned) BibleApp.verseRow(activity, 0).getText();
        // At least one StyleSpan must lie between offset 5 and the end of the first row.
        assertTrue(first.getSpans(5, first.length(), StyleSpan.class).length > 0);
    }

    @Test
    public void nextAndPreviousCrossBooksAndStopAtTheEnds() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        View previous = activity.findViewById(R.id.btnPreviousChapter);
        View next = activity.findViewById(R.id.btnNextChapter);

        previous.performClick();
        // At the first chapter previous shows a toast and leaves the place unchanged.
        assertEquals("Không có đoạn Kinh Thánh kế trước", ShadowToast.getTextOfLatestToast());
        assertEquals("Sáng-thế Ký 1", address(activity));
        // Three nexts from Genesis 1 go to 2, then 3, then the next book's first chapter, so
        // Genesis has three chapters in this data.
        for (int i = 0; i < 3; i++) next.performClick();
        assertEquals("Xuất Ê-díp-tô Ký 1", address(activity));
        previous.performClick();
        assertEquals("Sáng-thế Ký 3", address(activity));

        // Saved as BiblePresenter.onDestroy saves it, to start at the last chapter of kh.
        AppStartUtils.saveStringPreferences(context, "KEY_TRANSLATION_SHORT_NAME", "VI1934");
        AppStartUtils.saveStringPreferences(context, "KEY_BOOK_ID", "kh");
        // Chapter 2 of "kh" is the last chapter, so next must stop there.
        AppStartUtils.saveIntPreferences(context, "KEY_CHAPTER_NUMBER", 2);
        activity = BibleApp.start().get();
        activity.findViewById(R.id.btnNextChapter).performClick();
        assertEquals("Không có đoạn Kinh Thánh kế tiếp", ShadowToast.getTextOfLatestToast());
        assertEquals("Khải-huyền 2", address(activity));
        activity.findViewById(R.id.btnPreviousChapter).performClick();
        activity.findViewById(R.id.btnPreviousChapter).performClick();
        // Two previous clicks go from chapter 2 to 1 and then to the previous book's chapter 1.
        assertEquals("Giu-đe 1", address(activity));
    }

    @Test
    public void drawerShowsItsHeaderAndOpensEachScreen() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.rvDrawer);

        // Position 0 is the header, whose image must be set.
        ImageView header = (ImageView) drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circleView);
        assertTrue(header.getDrawable() != null);
        assertEquals("Kinh Thánh", drawerItem(drawer, 1).getText());
        assertEquals("Ghi chú", drawerItem(drawer, 2).getText());
        assertEquals("Giới thiệu", drawerItem(drawer, 3).getText());

        // Position 3 opens the introduction; idling lets the screen swap finish before its text is
        // read.
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        BibleApp.idle();
        String intro = ((TextView) activity.findViewById(R.id.txtIntroduce)).getText().toString();
        for (String part : new String[]{"Kinh Thánh Bản Truyền Thống 1934", "Nhóm soạn dữ liệu mẫu", "1934", "Dữ liệu mẫu của dự án"}) {
            assertTrue(intro, intro.contains(part));
        }
        // The verse list is gone while the introduction is shown.
        assertTrue(BibleApp.verses(activity) == null);

        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        BibleApp.idle();
        assertEquals("Sáng-thế Ký 1", address(activity));
        // Position 1 brings the reading screen back at Genesis 1 with its list shown.
        assertTrue(BibleApp.verses(activity).isShown());
    }

    private static TextView drawerItem(RecyclerView drawer, int position) {
        return (TextView) drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtCatalogTitle);
    }
}
