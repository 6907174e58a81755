/*
 * Stores and reads the verses attached to notes in the NoteVerse table, and turns a list of them
 * into a readable address string. Each row keeps both ids and display values (version name, book
 * name and number, chapter and verse numbers), so getAllNoteVerseByNoteId rebuilds Version, Book,
 * Chapter and Verse objects from this table alone, without joins. Reads rely on the cursor helper
 * to open the shared SQLITEREADER connection and close it afterwards; writes open and close it
 * explicitly. deleteAllVerseOfNoteByNoteId is also the first step of
 * NoteRepository.deleteNoteById.
 */
package drarano.project.bible.repository;

import android.content.ContentValues;
import android.database.Cursor;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.NoteVerse;
import drarano.project.bible.datamodel.Verse;
import drarano.project.bible.datamodel.Version;

import java.util.ArrayList;

public class NoteVerseRepository {
    public static final String NoteVerse_Id_Col = "NoteVerse._id";
    public static final String Note_Id_Col = "NoteVerse.NoteId";
    public static final String Version_Id_Col = "NoteVerse.VersionId";
    public static final String Book_Id_Col = "NoteVerse.BookId";
    public static final String Chapter_Id_Col = "NoteVerse.ChapterId";
    public static final String Verse_Id_Col = "NoteVerse.VerseId";
    public static final String Version_Name_Col = "NoteVerse.VersionName";
    public static final String Book_Name_Col = "NoteVerse.BookName";
    public static final String Book_Number_Col = "NoteVerse.BookNumber";
    public static final String Chapter_Number_Col = "NoteVerse.ChapterNumber";
    public static final String Verse_Number_Col = "NoteVerse.VerseNumber";

    /**
     * get all verses of note by noteId
     */
    public ArrayList<NoteVerse> getAllNoteVerseByNoteId(int noteId) {
        ArrayList<NoteVerse> NoteVerseList = new ArrayList<NoteVerse>();
        String setTableQuery = "NoteVerse";
        String[] cols = new String[]{
                NoteVerse_Id_Col,
                Note_Id_Col,
                Version_Id_Col,
                Version_Name_Col,
                Book_Id_Col,
                Book_Name_Col,
                Book_Number_Col,
                Chapter_Id_Col,
                Chapter_Number_Col,
                Verse_Id_Col,
                Verse_Number_Col
        };
        // For noteId 3 the filter is "NoteVerse.NoteId == 3". No sort order is given, so rows come
        // back in whatever order SQLite returns them, and that order matters if the list is passed
        // to getNoteAddress.
        String inWhere = Note_Id_Col + " == " + noteId;
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
        if (cursor.moveToFirst()) {
            do {
                NoteVerse noteVerse = new NoteVerse();
                noteVerse.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                noteVerse.setNoteId(cursor.getInt(cursor.getColumnIndex("NoteId")));
                // Only the values stored in this row are set on these new objects; nothing else is
                // loaded for them.
                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("VersionId")));
                version.setName(cursor.getString(cursor.getColumnIndex("VersionName")));
                Book book = new Book();
                book.set_id(cursor.getInt(cursor.getColumnIndex("BookId")));
                book.setName(cursor.getString(cursor.getColumnIndex("BookName")));
                book.setBookNumber(cursor.getInt(cursor.getColumnIndex("BookNumber")));
                Chapter chapter = new Chapter();
                chapter.set_id(cursor.getInt(cursor.getColumnIndex("ChapterId")));
                chapter.setNumber(cursor.getInt(cursor.getColumnIndex("ChapterNumber")));
                Verse verse = new Verse();
                verse.set_id(cursor.getInt(cursor.getColumnIndex("VerseId")));
                verse.setNumber(cursor.getInt(cursor.getColumnIndex("VerseNumber")));
                noteVerse.setVersion(version);
                noteVerse.setBook(book);
                noteVerse.setBook(book);
                noteVerse.setChapter(chapter);
                noteVerse.setVerse(verse);
                NoteVerseList.add(noteVerse);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return NoteVerseList;
    }

    /**
     * insert a verse of note
     */
    public boolean insertNewVerseOfNote(NoteVerse noteVerse) {
        boolean result = false;
        // A note id of zero or below returns false without opening the database. Version, Book,
        // Chapter and Verse must all be non-null, since a getter is called on each.
        if (noteVerse.getNoteId() > 0) {
            SQLITEREADER.openDatabase();
            ContentValues values = new ContentValues();
            values.put("NoteId", noteVerse.getNoteId());
            values.put("VersionId", noteVerse.getVersion().get_id());
            values.put("VersionName", noteVerse.getVersion().getName());
            values.put("BookId", noteVerse.getBook().get_id());
            values.put("BookName", noteVerse.getBook().getName());
            values.put("BookNumber", noteVerse.getBook().getBookNumber());
            values.put("ChapterId", noteVerse.getChapter().get_id());
            values.put("ChapterNumber", noteVerse.getChapter().getNumber());
            values.put("VerseId", noteVerse.getVerse().get_id());
            values.put("VerseNumber", noteVerse.getVerse().getNumber());
            SQLITEREADER.insertObject("NoteVerse", values);
            SQLITEREADER.closeDatabase();
            result = true;
        }
        return result;
    }

    /**
     * update a verse of note
     */
    public boolean updateVerseOfNote(NoteVerse noteVerse) {
        boolean result = false;
        // The row is keyed by its own _id, not by the note id. All ten data columns are rewritten,
        // NoteId included, so this can also move the row to another note.
        if (noteVerse.get_id() > 0) {
            ContentValues values = new ContentValues();
            values.put("NoteId", noteVerse.getNoteId());
            values.put("VersionId", noteVerse.getVersion().get_id());
            values.put("VersionName", noteVerse.getVersion().getName());
            values.put("BookId", noteVerse.getBook().get_id());
            values.put("BookName", noteVerse.getBook().getName());
            values.put("BookNumber", noteVerse.getBook().getBookNumber());
            values.put("ChapterId", noteVerse.getChapter().get_id());
            values.put("ChapterNumber", noteVerse.getChapter().getNumber());
            values.put("VerseId", noteVerse.getVerse().get_id());
            values.put("VerseNumber", noteVerse.getVerse().getNumber());
            SQLITEREADER.openDatabase();
            String inWhere = "_id = " + noteVerse.get_id();
            SQLITEREADER.updateObjectInWhere("NoteVerse", inWhere, values);
            SQLITEREADER.closeDatabase();
            result = true;
        }
        return result;
    }

    /**
     * delete a verse of note by id
     */
    public static boolean deleteVerseOfNoteById(int id) {
        boolean result = false;
        if (id > 0) {
            SQLITEREADER.openDatabase();
            String inWhere = "_id = " + id;
            SQLITEREADER.deleteObjectInWhere("NoteVerse", inWhere);
            SQLITEREADER.closeDatabase();
            result = true;
        }
        return result;
    }

    /**
     * delete all verse of note by note id
     */
    public static boolean deleteAllVerseOfNoteByNoteId(int noteId) {
        boolean result = false;
        if (noteId > 0) {
            SQLITEREADER.openDatabase();
            // Removes every verse row of the note in one statement. For a positive id it returns
            // true even when the note had no verses, which lets NoteRepository.deleteNoteById go
            // on to the Note row.
            String inWhere = "NoteId = " + noteId;
            SQLITEREADER.deleteObjectInWhere("NoteVerse", inWhere);
            SQLITEREADER.closeDatabase();
            result = true;
        }
        return result;
    }

    /**
     * get address of note by NoteVerseList
     */
    public static String getNoteAddress(ArrayList<NoteVerse> noteVerseList) {
        String noteAddress = "";
        // With these starting values the first entry fails the same-chapter test unless its
        // chapter id is 0, so it opens a new reference with book, chapter and verse.
        int old_VerseNumber = -1;
        int old_chapterId = 0;
        boolean isContinue = false;
        int count = 0;
        // Consecutive entries in the same chapter whose verse numbers differ by exactly one merge
        // into a range; any other entry adds ", " and a new full reference. Example for John 3
        // verses 1, 2, 3 and 5: 1 gives "John 3:1", 2 appends "-2", 3 replaces that 2 to give
        // "John 3:1-3", and 5 gives "John 3:1-3, John 3:5". An empty list returns "".
        for (NoteVerse noteVerse : noteVerseList) {
            if (noteVerse.getChapter().get_id() == old_chapterId) {
                if ((noteVerse.getVerse().getNumber() - old_VerseNumber) == 1) {
                    // The first step of a run appends "-N"; later steps only swap the number after
                    // the dash.
                    if (!isContinue) {
                        noteAddress += "-" + noteVerse.getVerse().getNumber();
                    } else {
                        // replace the previous end of the range with the current verse number
                        int lastCharCount = String.valueOf(old_VerseNumber).length();
                        // This cuts as many characters as the previous number has digits, so after
                        // "John 3:8-9" the next verse 10 removes one character and gives "John
                        // 3:8-10".
                        noteAddress = noteAddress.substring(0, noteAddress.length() - lastCharCount) + noteVerse.getVerse().getNumber();
                    }
                    isContinue = true;
                } else {
                    isContinue = false;
                    if (count > 0) {
                        noteAddress += ", ";
                    }
                    noteAddress += noteVerse.getBook().getName() + " " +
                            noteVerse.getChapter().getNumber() + ":" +
                            noteVerse.getVerse().getNumber();
                }
            } else {
                isContinue = false;
                if (count > 0) {
                    noteAddress += ", ";
                }
                noteAddress += noteVerse.getBook().getName() + " " +
                        noteVerse.getChapter().getNumber() + ":" +
                        noteVerse.getVerse().getNumber();
            }
            // These track the last entry processed, whether it opened a reference or extended a
            // range.
            old_VerseNumber = noteVerse.getVerse().getNumber();
            old_chapterId = noteVerse.getChapter().get_id();
            // count only decides whether a ", " separator goes before a new reference.
            count++;
        }
        return noteAddress;
    }
}
