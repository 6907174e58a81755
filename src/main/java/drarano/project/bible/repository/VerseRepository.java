/*
 * Loads Verse rows through SQLITEREADER: all verses of one chapter, one verse by id, and a paged
 * text search within one version. The search takes its rows from a joined raw query. For each hit
 * it then looks up the chapter through ChapterRepository and that chapter's book through
 * BookRepository, and adds book and chapter details to the verse. Every method closes the cursor
 * and then the shared connection before it returns.
 */
package drarano.project.bible.repository;

import android.database.Cursor;
import android.util.Log;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.Verse;

import java.util.ArrayList;

public class VerseRepository {
    /**
     * Table-qualified names are used for projections and filters; results are read back by their
     * bare column names.
     */
    public static final String Verse_Id_Col = "Verse._id";
    public static final String Chapter_Id_Col = "Verse.ChapterId";
    public static final String Version_Content_Col = "Verse.VerseContent";
    public static final String Verse_Raw_Content_Col = "Verse.RawVerse";
    public static final String Verse_Number_Col = "Verse.OrderNumber";
    public static final String Verse_Compare_Col = "Verse.VerseCompare";

    public ArrayList<Verse> getAllVerseByChapterId(int chapterId) {
        ArrayList<Verse> verseList = new ArrayList<>();
        String setTableQuery = "Verse";
        String[] cols = new String[]{
                Verse_Id_Col,
                Chapter_Id_Col,
                Version_Content_Col,
                Verse_Raw_Content_Col,
                Verse_Number_Col,
                Verse_Compare_Col
        };
        // For chapterId 12 the filter is "Verse.ChapterId == 12", with no order requested; an
        // unknown chapter yields an empty list.
        String inWhere = Chapter_Id_Col + " == " + chapterId;
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
        if (cursor.moveToFirst()) {
            do {
                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                verse.setVerseCompare(cursor.getString(cursor.getColumnIndex("VerseCompare")));
                verseList.add(verse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return verseList;
    }

    /**
     * Static, unlike the other readers here; page is zero-based and each page holds at most 20
     * verses.
     */
    public static ArrayList<Verse> getAllVerseBySearchingText(String text, int currentVersionId, int page) {
        ArrayList<Verse> verseList = new ArrayList<>();
        String setTableQuery = "Verse";
        String[] cols = new String[]{
                Verse_Id_Col,
                Chapter_Id_Col,
                Version_Content_Col,
                Verse_Raw_Content_Col,
                Verse_Number_Col,
        };

        // escape quotes so the search text stays inside the SQL string literal
        String safeText = text == null ? null : text.replace("'", "''");
        // For the text God's this yields "Verse.RawVerse LIKE '%God''s%'", a substring match on
        // the raw verse text. A null text becomes the word "null" through string concatenation.
        String inWhere = Verse_Raw_Content_Col + " LIKE '%" + safeText + "%'";
        // The raw query joins Chapter and Book and keeps only rows whose Book.VersionId equals
        // currentVersionId.
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByRawQuery(setTableQuery, cols, inWhere, 20, page, currentVersionId);
        Log.d("android", "query finish... ");
        if (cursor.moveToFirst()) {
            do {
                int chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
                // Each hit costs two lookups: the chapter by the row's ChapterId, then the book by
                // that chapter's BookId. Both results are used without a null check, so each must
                // exist.
                Chapter chapter = ChapterRepository.getChapterById(chapterId);
                Book book = BookRepository.getBookById(chapter.getBookId());
                if (book.getVersionId() == currentVersionId) {
                }
                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                // Book and chapter details come from those lookups; VerseCompare is not selected
                // for search results, so it is not set.
                verse.setBookId(book.get_id());
                verse.setBookName(book.getName());
                verse.setBookNumber(book.getBookNumber());
                verse.setChapterNumber(chapter.getNumber());
                verse.setChapterCount(book.getChapterCount());
                verse.setChapterMedia(chapter.isMedia());
                verse.setMediaChapterUrl(chapter.getMediaUrl());
                verseList.add(verse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return verseList;
    }

    public Verse getVerseById(int VerseId) {
        Verse verse = null;
        // An id of zero or below returns null without touching the database; a positive id that
        // matches no row also returns null.
        if (VerseId > 0) {
            String setTableQuery = "Verse";
            String[] cols = new String[]{
                    Verse_Id_Col,
                    Chapter_Id_Col,
                    Version_Content_Col,
                    Verse_Raw_Content_Col,
                    Verse_Number_Col,
            };
            String inWhere = Verse_Id_Col  + " == " + VerseId;
            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
            if (cursor.moveToFirst()) {
                // VerseCompare is not selected here, so unlike getAllVerseByChapterId the returned
                // verse has no compare text set.
                verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                verse.setChapterId(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                verse.setVerseContent(cursor.getString(cursor.getColumnIndex("VerseContent")));
                verse.setRawContent(cursor.getString(cursor.getColumnIndex("RawVerse")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                cursor.close();
                SQLITEREADER.closeDatabase();
            } else {
                cursor.close();
                SQLITEREADER.closeDatabase();
            }
        }
        return verse;
    }
}
