/*
 * Checks what the app does at start when the data server offers newer data, and how the chapter
 * download reports its result. Before each test a temporary folder is filled with a version file
 * reading 2.0 and a database holding one extra note, and DataServer serves it on a free loopback
 * port. The JVM's http.proxyHost and http.proxyPort send the app's own HTTP requests to that
 * server, and stopServer clears them again. The tests answer the update dialog, or stop the
 * server, and then check the reading screen, the kept data version and the notes.
 */
package drarano.project.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import dataserver.DataServer;
import drarano.project.bible.app.main.MainActivity;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.utils.DownloadData;
import drarano.project.bible.utils.ServerUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The check for new data at start, against the data server's stand-in reached as a proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private DataServer server;

    @Before
    public void serveVersionTwo() throws Exception {
        // Requests are mapped to files by their path, so this folder is where the app's database
        // requests land.
        Path database = folder.getRoot().toPath().resolve("Audio/mp3/bible/database");
        Files.createDirectories(database);
        // The server's data version 2.0 is newer than the "1.0" the app holds before any update.
        Files.write(database.resolve("VersionDatabase.txt"), "2.0\n".getBytes("UTF-8"));
        // The new database: the bundled one with one note in it.
        File db = database.resolve("DB.txt").toFile();
        // A path relative to the working directory: the tests must run from the module folder that
        // holds src/main/assets.
        Files.copy(Paths.get("src/main/assets/HighlightDB.db"), db.toPath());
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues note = new ContentValues();
        note.put("Title", "Ghi chú từ máy chủ");
        note.put("NoteContent", "Nội dung");
        // One note row, so the note list tells the downloaded database from the bundled one, which
        // has none.
        sqlite.insert("Note", null, note);
        sqlite.close();

        // Port 0 lets the system pick a free port, read back through getPort().
        server = new DataServer(folder.getRoot().toPath(), 0);
        // With these properties, plain HTTP connections in this JVM go through the server, which
        // answers by the path of the URL requested.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // Cleared before stopping so later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void yesDownloadsTheNewDatabaseAndOpensTheReadingScreen() {
        MainActivity main = BibleApp.launch();
        // Yes on the update dialog starts the download.
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // openNext gives the activity that follows the main one, which must open at Genesis 1.
        assertEquals("Sáng-thế Ký 1", BibleApp.address(BibleApp.openNext(main).get()));
        // The kept data version takes the server's value only after a successful download.
        assertEquals("2.0", AppStartUtils.loadStringReferences(context, "KEY_REFERENCE_DATA", "1.0"));
        assertEquals("Ghi chú từ máy chủ", new NoteProvider().getAllNote().get(0).getTitle());

        // The same server version again: no dialog.
        ShadowDialog.reset();
        BibleApp.start();
        assertNoUpdateDialog();
    }

    @Test
    public void noGoesOnWithTheDataThatIsThere() {
        MainActivity main = BibleApp.launch();
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals("Sáng-thế Ký 1", BibleApp.address(BibleApp.openNext(main).get()));
        // No keeps the old version and the bundled database with no notes.
        assertEquals("1.0", AppStartUtils.loadStringReferences(context, "KEY_REFERENCE_DATA", "1.0"));
        assertEquals(0, new NoteProvider().getAllNote().size());
    }

    @Test
    public void anUnreachableServerGoesStraightOn() {
        // With the server down the request fails, and the app must open the reading screen with no
        // update dialog.
        server.stop();
        assertEquals("Sáng-thế Ký 1", BibleApp.address(BibleApp.start().get()));
        assertNoUpdateDialog();
    }

    @Test
    public void downloadingEveryChapterReportsSuccessAndAMissingOneFailure() throws Exception {
        Path books = context.getFilesDir().toPath().resolve("Bible/VI1934");
        Files.createDirectories(books);
        // One book "gi" with 2 chapters, so two chapter files are requested.
        Files.write(books.resolve("Books.txt"), ("{\"books\": {\"gi\": {\"name\": \"Giăng\", \"testament\": \"new\","
                + " \"group\": \"Phúc Âm\", \"chapter\": 2}}}").getBytes("UTF-8"));
        // Served chapter files live at json/gi/<chapter>; with chapter 2 missing the download
        // reports failure.
        Path chapters = Files.createDirectories(folder.getRoot().toPath().resolve("json/gi"));
        Files.write(chapters.resolve("1"), "{}".getBytes("UTF-8"));
        assertFalse(downloadChapters());

        Files.write(chapters.resolve("2"), "{}".getBytes("UTF-8"));
        assertTrue(downloadChapters());
        // Chapter 2 of gi is written to gi-2.txt in the translation's folder.
        assertTrue(books.resolve("gi-2.txt").toFile().isFile());
    }

    /**
     * Downloads the chapters of the books in Books.txt and gives what the completion reports.
     */
    private Boolean downloadChapters() throws Exception {
        // Filled by the completion callback; it stays null until a result is reported.
        final Boolean[] complete = new Boolean[1];
        new DownloadData(context, new ServerUtils.NotifyDownloadDataTaskDelegate() {
            public void showProgressbarDownloadData() {
            }

            public void updateValueProgressbarDownloadData(int percent) {
            }

            public void hideProgressbarDownloadData() {
            }

            public void onDownloadDataComplete(boolean isUpdateSuccess) {
                complete[0] = isUpdateSuccess;
            }
        }).notifyFinishDownload(DownloadData.DOWNLOAD_BOOK_KEY);
        // Up to 300 idles for the background download; the result stays null if it never reports.
        for (int i = 0; complete[0] == null && i < 300; i++) {
            BibleApp.idle();
        }
        return complete[0];
    }

    private static void assertNoUpdateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Progress dialogs may be shown, but any other dialog means an update prompt appeared.
            assertTrue(dialog instanceof ProgressDialog);
        }
    }

    private static AlertDialog waitForDialog() {
        // Up to 300 idles while the version check runs in the background.
        for (int i = 0; ShadowAlertDialog.getLatestAlertDialog() == null && i < 300; i++) {
            BibleApp.idle();
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
