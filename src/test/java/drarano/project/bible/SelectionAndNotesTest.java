/*
 * Taps verse rows of the reading list to drive the selection bar, then checks its copy, highlight
 * and note actions on screen, on the clipboard and in HighlightDB.db in the app's files directory.
 * A row counts as selected when it draws with the underline flag. The bar counts as shown when its
 * translation puts it at the bottom bar's top. Notes are made through the bar and read back from
 * the notes list opened from the drawer. Each action is followed by BibleApp.idle. A second
 * BibleApp.start checks what lasts across a start, since it closes the database handle left from
 * the first.
 */
package drarano.project.bible;

import static drarano.project.bible.BibleApp.verses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.app.bible.ActionBarOverlay;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.NoteVerseProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Selecting verses on the reading screen to copy, highlight or write a note on, and the notes
 * list with its note screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionAndNotesTest {

    /**
     * The span colour of a highlighted verse; its NoteVerse row stores the last six hex digits,
     * 'def966'.
     */
    private static final int HIGHLIGHT = 0xFFDEF966;

    /**
     * The application context, which the tests also cast to BibleManager to read its note-list
     * flag.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void selectionBarCoversTheBottomBarWhileVersesAreSelected() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        // Drawing a row drops only its underline.
        assertTrue((BibleApp.verseRow(activity, 0).getPaintFlags() & Paint.ANTI_ALIAS_FLAG) != 0);

        // Positions 0 and 1 are verses 1 and 2; selecting both underlines them and slides the bar
        // up.
        tap(activity, 0, 1);
        assertTrue(underlined(activity, 0) && underlined(activity, 1));
        assertTrue(barShown(activity));
        // Unselecting the last verse hides the bar.
        tap(activity, 0, 1);
        assertFalse(barShown(activity) || underlined(activity, 0) || underlined(activity, 1));

        tap(activity, 2);
        // Cancel clears the whole selection at once, not just one verse.
        click(activity, R.id.ibtnCancelShow);
        assertFalse(barShown(activity) || underlined(activity, 2));
        // Cancel reset the count, so one tap on and one off hides the bar again.
        tap(activity, 2);
        assertTrue(barShown(activity));
        tap(activity, 2);
        assertFalse(barShown(activity));
    }

    @Test
    public void overlayBarHidesItselfAfterTheSecondsGiven() {
        // A bar of its own, made apart from the screen's, so only its timed hide is tested.
        ActionBarOverlay overlay = new ActionBarOverlay(BibleApp.start().get(), null);
        overlay.show(false);
        // A message shown for 2 seconds.
        overlay.show("", 2);
        BibleApp.idle();
        assertTrue(overlay.isVisible());
        // idleFor moves the main looper's clock on two seconds, which runs the posted hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(overlay.isVisible());
    }

    @Test
    public void copyPutsEachSelectedVerseOnTheClipboard() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        // Positions 3 then 1 are verses 4 and 2; the clipboard lists verse 2 first, so copying
        // goes by verse order, not tap order.
        tap(activity, 3, 1);
        click(activity, R.id.ibtnCopy);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2 - Khi ấy đất còn hoang vắng, bóng tối phủ khắp vực thẳm, còn Thần Đức Chúa Trời lượn trên các dòng nước.\n"
                        + "4 - Ngài thấy sự sáng ấy tốt đẹp, rồi tách bạch sáng với tối.\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also ends the selection and hides the bar.
        assertFalse(barShown(activity) || underlined(activity, 1) || underlined(activity, 3));
    }

    @Test
    public void highlightColoursTheVerseAndStaysAfterARestart() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        tap(activity, 1);
        click(activity, R.id.btnHighlight);
        // Highlighting redraws the chapter but keeps its five rows.
        assertEquals(5, verses(activity).getAdapter().getCount());
        assertEquals(HIGHLIGHT, highlight(activity, 1));
        assertEquals(0, highlight(activity, 0));
        assertFalse(barShown(activity) || underlined(activity, 1));
        // Position 1 is verse 2, so the highlight is one Type 1 NoteVerse row for Sáng-thế Ký 1:2.
        assertEquals("1", sql("SELECT COUNT(*) FROM NoteVerse WHERE Type = 1 AND TranslationShortName = 'VI1934'"
                + " AND BookId = 'sa' AND ChapterNumber = 1 AND VerseNumber = 2 AND HighlightColor = 'def966'"));

        // A fresh start reads the highlight back from the database file.
        assertEquals(HIGHLIGHT, highlight(BibleApp.start().get(), 1));
    }

    @Test
    public void highlightingAgainRemovesTheHighlightForGood() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        tap(activity, 1);
        click(activity, R.id.btnHighlight);
        // Highlighting the same verse a second time removes the highlight.
        tap(activity, 1);
        click(activity, R.id.btnHighlight);

        assertEquals(0, highlight(activity, 1));
        // The row is deleted, not just blanked: NoteVerse is empty.
        assertEquals("0", sql("SELECT COUNT(*) FROM NoteVerse"));
        assertEquals(0, highlight(BibleApp.start().get(), 1));
    }

    @Test
    public void noteOnSelectedVersesIsSavedOnlyWithTitleAndContent() {
        NavigateMeterialActivity activity = BibleApp.start().get();

        // Positions 0, 1, 2 and 4 are verses 1, 2, 3 and 5; the address joins the run 1-3 and
        // lists 5 alone.
        tap(activity, 0, 1, 2, 4);
        click(activity, R.id.ibtnNote);
        assertEquals("Sáng-thế Ký 1:1-3, Sáng-thế Ký 1:5", text(activity, R.id.tvNoteAddress));
        // A new note has nothing to delete, so the delete button stays hidden.
        assertFalse(activity.findViewById(R.id.btnDeleteNote).isShown());

        ((EditText) activity.findViewById(R.id.edtNoteTitle)).setText("Sáng tạo");
        // With a title but no content, save only shows a toast; nothing is written and the
        // note-list flag stays false.
        click(activity, R.id.btnSaveNote);
        assertEquals("Vui lòng nhập tiêu đề và nội dung", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sql("SELECT COUNT(*) FROM Note"));
        assertFalse(((BibleManager) context).isUpdateNoteList());

        ((EditText) activity.findViewById(R.id.edtNoteContent)).setText(" Ánh sáng đầu tiên ");
        // The content is trimmed before it is stored, as the query below checks.
        click(activity, R.id.btnSaveNote);
        assertTrue(verses(activity).isShown());
        assertFalse(barShown(activity) || underlined(activity, 0));
        assertTrue(((BibleManager) context).isUpdateNoteList());
        assertEquals("1", sql("SELECT COUNT(*) FROM Note WHERE Title = 'Sáng tạo'"
                + " AND NoteContent = 'Ánh sáng đầu tiên' AND CreationDate IS NOT NULL"));
        // Each selected verse gets one Type 0 NoteVerse row tied to the single note.
        assertEquals("1,2,3,5", sql("SELECT group_concat(VerseNumber) FROM NoteVerse WHERE Type = 0"
                + " AND NoteId = (SELECT _id FROM Note) AND TranslationShortName = 'VI1934' AND BookId = 'sa'"
                + " AND BookName = 'Sáng-thế Ký' AND ChapterNumber = 1"));
    }

    @Test
    public void noteAddressJoinsRunsOfVersesChapterByChapter() {
        ArrayList<NoteVerseObj> noteVerses = new ArrayList<>();
        BookObj book = new BookObj();
        book.setName("Sáng-thế Ký");
        // Verses 9 to 11 form one run and 13 stands alone; chapter 2 starts a new run, 1-2, even
        // though its verses follow chapter 1's.
        for (int[] address : new int[][]{{1, 9}, {1, 10}, {1, 11}, {1, 13}, {2, 1}, {2, 2}}) {
            NoteVerseObj noteVerse = new NoteVerseObj();
            noteVerse.setBook(book);
            noteVerse.setChapterNumber(address[0]);
            noteVerse.setVerseNumber(address[1]);
            noteVerses.add(noteVerse);
        }
        assertEquals("Sáng-thế Ký 1:9-11, Sáng-thế Ký 1:13, Sáng-thế Ký 2:1-2",
                NoteVerseProvider.getNoteAddress(noteVerses));
    }

    @Test
    public void notesListShowsNewestFirstWithDateAndAddress() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        createNote(activity, "Một", 0);
        // Positions 3 and 4 are verses 4 and 5, so this note's address is 1:4-5.
        createNote(activity, "Hai", 3, 4);

        ListView list = openNotes(activity);
        assertEquals(2, list.getAdapter().getCount());
        // The note made last is listed first.
        assertEquals("Hai", rowText(list, 0, R.id.tvNoteTitle));
        assertEquals("Sáng-thế Ký 1:4-5", rowText(list, 0, R.id.tvVerseAddress));
        assertEquals("Một", rowText(list, 1, R.id.tvNoteTitle));
        assertEquals("Sáng-thế Ký 1:1", rowText(list, 1, R.id.tvVerseAddress));
        String date = rowText(list, 0, R.id.tvNoteDate);
        // Dates show as two-digit day and month, four-digit year, then hours and minutes.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        // Opening the list clears the flag that saving a note set.
        assertFalse(((BibleManager) context).isUpdateNoteList());
    }

    @Test
    public void editingANoteSavesItsNewTitleAndContent() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        createNote(activity, "Một", 0, 1);
        // Kept to check that an edit leaves the creation date alone.
        String created = sql("SELECT CreationDate FROM Note");

        ListView list = openNotes(activity);
        // The top row is the newest note, here the only one.
        list.performItemClick(list.getChildAt(0), 0, 0);
        BibleApp.idle();
        assertEquals("Sáng-thế Ký 1:1-2", text(activity, R.id.tvNoteAddress));
        assertEquals("Một", text(activity, R.id.edtNoteTitle));
        assertEquals("Nội dung Một", text(activity, R.id.edtNoteContent));
        ((EditText) activity.findViewById(R.id.edtNoteTitle)).setText("Mới");
        ((EditText) activity.findViewById(R.id.edtNoteContent)).setText("Nội dung mới");
        click(activity, R.id.btnSaveNote);

        // Saving goes back to the notes list, which is looked up again.
        list = (ListView) activity.findViewById(R.id.lvNoteList);
        assertEquals("Mới", rowText(list, 0, R.id.tvNoteTitle));
        assertEquals("1", sql("SELECT COUNT(*) FROM Note WHERE Title = 'Mới' AND NoteContent = 'Nội dung mới'"
                + " AND ModifyDate IS NOT NULL AND CreationDate = ?", created));
        assertFalse(((BibleManager) context).isUpdateNoteList());
    }

    @Test
    public void deletingANoteRemovesItAndOnlyItsVerses() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        createNote(activity, "Một", 0);
        createNote(activity, "Hai", 1, 2);

        ListView list = openNotes(activity);
        // The top row is the newer note, Hai, which is opened and then deleted.
        list.performItemClick(list.getChildAt(0), 0, 0);
        BibleApp.idle();
        click(activity, R.id.btnDeleteNote);

        list = (ListView) activity.findViewById(R.id.lvNoteList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Một", rowText(list, 0, R.id.tvNoteTitle));
        assertEquals("Một", sql("SELECT group_concat(Title) FROM Note"));
        // Only Một's verse 1 is left; Hai's verses went with it.
        assertEquals("1", sql("SELECT group_concat(VerseNumber) FROM NoteVerse"));
    }

    /**
     * Selects these verses and writes a note on them, with the content "Nội dung " + title.
     */
    private void createNote(NavigateMeterialActivity activity, String title, int... positions) {
        // Every position is tapped, so a row tapped twice is unselected again.
        tap(activity, positions);
        click(activity, R.id.ibtnNote);
        ((EditText) activity.findViewById(R.id.edtNoteTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.edtNoteContent)).setText("Nội dung " + title);
        click(activity, R.id.btnSaveNote);
    }

    private static ListView openNotes(NavigateMeterialActivity activity) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.rvDrawer);
        // Adapter position 2 of the drawer opens the notes list; the holder must be bound, or this
        // throws.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        BibleApp.idle();
        return (ListView) activity.findViewById(R.id.lvNoteList);
    }

    /**
     * Taps the verse rows at these positions as the list shows them.
     */
    private static void tap(NavigateMeterialActivity activity, int... positions) {
        for (int position : positions) {
            ListView list = verses(activity);
            // getChildAt takes an index among the rows on screen, so the first visible position is
            // taken off the adapter position.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
            BibleApp.idle();
        }
    }

    private static void click(NavigateMeterialActivity activity, int id) {
        activity.findViewById(id).performClick();
        BibleApp.idle();
    }

    private static String text(NavigateMeterialActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        // The position is used as a child index, which matches the adapter position only while the
        // list shows its first row.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static boolean underlined(NavigateMeterialActivity activity, int position) {
        ListView list = verses(activity);
        TextView row = (TextView) list.getChildAt(position - list.getFirstVisiblePosition());
        // The underline flag is how the reading list marks a selected verse.
        return (row.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    /**
     * Whether the selection bar sits where the bottom bar is, rather than below the screen.
     */
    private static boolean barShown(NavigateMeterialActivity activity) {
        View bar = activity.findViewById(R.id.layoutOverlayActionBar);
        View bottomBar = activity.findViewById(R.id.layoutBottomBar);
        // The bar is moved by translationY; it counts as shown when its drawn top reaches the
        // bottom bar's top.
        return bar.getTop() + bar.getTranslationY() == bottomBar.getTop();
    }

    /**
     * The background colour the row draws its verse with, or 0.
     */
    private static int highlight(NavigateMeterialActivity activity, int position) {
        Spanned text = (Spanned) BibleApp.verseRow(activity, position).getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // Only the first span is read; no span means no highlight.
        return spans.length == 0 ? 0 : spans[0].getBackgroundColor();
    }

    private String sql(String query, String... args) {
        // A separate read-only connection to the app's file, closed after each query.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "HighlightDB.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            // stringForQuery returns the first column of the first row, with args bound to the ?
            // marks.
            return DatabaseUtils.stringForQuery(db, query, args);
        } finally {
            db.close();
        }
    }
}
