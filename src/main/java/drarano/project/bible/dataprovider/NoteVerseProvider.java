/*
 * Stores and reads the verse references attached to notes in the NoteVerse table through
 * SQLITEREADER, and formats a list of such references into a readable address string. Each row
 * holds the owning note id plus the translation, book, chapter and verse of one reference, and
 * rows are mapped to NoteVerseObj with nested TranslationObj and BookObj. Writes open the database
 * before and close it after, while the read only closes it afterwards. getNoteAddress is pure
 * string work and touches no database.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;

import drarano.project.bible.repository.SQLITEREADER;

import java.util.ArrayList;

public class NoteVerseProvider{

    public static final String NoteVerse_Id_Col = "NoteVerse._id";
    public static final String Note_Id_Col = "NoteVerse.NoteId";
    public static final String Translation_Short_Name_Col = "NoteVerse.TranslationShortName";
    public static final String Translation_Name_Col = "NoteVerse.TranslationName";
    public static final String Book_Id_Col = "NoteVerse.BookId";
    public static final String Book_Name_Col = "NoteVerse.BookName";
    public static final String Chapter_Number_Col = "NoteVerse.ChapterNumber";
    public static final String Verse_Number_Col = "NoteVerse.VerseNumber";
    public static final String Type_Col = "NoteVerse.Type";

    public NoteVerseProvider(){

    }
    /**
     * Returns every reference whose NoteId matches, or an empty list when none do; the Type column
     * is selected but not read back into the objects.
     */
    public ArrayList<NoteVerseObj> getAllNoteVerseByNoteId(int noteId) {
        ArrayList<NoteVerseObj> NoteVerseList = new ArrayList<NoteVerseObj>();

        String setTableQuery = "NoteVerse";

        String[] cols = new String[]{
                NoteVerse_Id_Col, Note_Id_Col, Translation_Short_Name_Col, Translation_Name_Col,
                Book_Id_Col, Book_Name_Col,Chapter_Number_Col, Verse_Number_Col, Type_Col
        };

        String inWhere = Note_Id_Col + " == " + noteId;

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

        if (cursor.moveToFirst()){
            do {
                NoteVerseObj noteVerse = new NoteVerseObj();

                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int _noteId = cursor.getInt(cursor.getColumnIndex("NoteId"));

                TranslationObj translation = new TranslationObj();
                translation.setShortName(cursor.getString(cursor.getColumnIndex("TranslationShortName")));
                translation.setName(cursor.getString(cursor.getColumnIndex("TranslationName")));

                BookObj book = new BookObj();
                book.setId(cursor.getString(cursor.getColumnIndex("BookId")));
                book.setName(cursor.getString(cursor.getColumnIndex("BookName")));

                int chapterNumber = cursor.getInt(cursor.getColumnIndex("ChapterNumber"));
                int verseNumber = cursor.getInt(cursor.getColumnIndex("VerseNumber"));

                noteVerse.set_id(_id);
                // The owner id comes from the argument, which the where clause makes equal to the
                // stored NoteId of every row returned.
                noteVerse.setNoteId(noteId);
                noteVerse.setTranslation(translation);
                noteVerse.setBook(book);
                noteVerse.setChapterNumber(chapterNumber);
                noteVerse.setVerseNumber(verseNumber);

                NoteVerseList.add(noteVerse);
            } while (cursor.moveToNext());
        }
        cursor.close();

        SQLITEREADER.closeDatabase();

        return NoteVerseList;
    }

    public boolean insertNewVerseOfNote(NoteVerseObj noteVerse){
        boolean result = false;

        // A reference is stored only for a positive note id; getTranslation and getBook must
        // return non-null objects because their getters are called directly.
        if (noteVerse.getNoteId() > 0) {

            SQLITEREADER.openDatabase();

            String setTableQuery = "NoteVerse";
            ContentValues values = new ContentValues();

            values.put("NoteId", noteVerse.getNoteId());

            values.put("TranslationShortName", noteVerse.getTranslation().getShortName());
            values.put("TranslationName", noteVerse.getTranslation().getName());

            values.put("BookId", noteVerse.getBook().getId());
            values.put("BookName", noteVerse.getBook().getName());

            values.put("ChapterNumber", noteVerse.getChapterNumber());
            values.put("VerseNumber", noteVerse.getVerseNumber());
            // New references are always written with Type 0.
            values.put("Type", 0);

            SQLITEREADER.insertObject(setTableQuery, values);

            SQLITEREADER.closeDatabase();

            result = true;
        }
        return result;
    }
    public boolean updateVerseOfNote(NoteVerseObj noteVerse){
        boolean result = false;

        // Updates require a positive row id; every field except Type is rewritten, so an update
        // leaves the stored Type untouched.
        if (noteVerse.get_id() > 0) {

            ContentValues values = new ContentValues();

            values.put("NoteId", noteVerse.getNoteId());

            values.put("TranslationShortName", noteVerse.getTranslation().getShortName());
            values.put("TranslationName", noteVerse.getTranslation().getName());

            values.put("BookId", noteVerse.getBook().getId());
            values.put("BookName", noteVerse.getBook().getName());

            values.put("ChapterNumber", noteVerse.getChapterNumber());
            values.put("VerseNumber", noteVerse.getVerseNumber());

            SQLITEREADER.openDatabase();

            String setTableQuery = "NoteVerse";
            String inWhere = "_id = " + noteVerse.get_id();
            SQLITEREADER.updateObjectInWhere(setTableQuery, inWhere, values);

            SQLITEREADER.closeDatabase();

            result = true;
        }
        return result;
    }

    public static boolean deleteVerseOfNoteById(int noteVerseId){
        boolean result = false;
        if (noteVerseId > 0){

            SQLITEREADER.openDatabase();

            String setTableQuery = "NoteVerse";
            String inWhere = "_id = " + noteVerseId;
            SQLITEREADER.deleteObjectInWhere(setTableQuery, inWhere);

            SQLITEREADER.closeDatabase();

            result = true;
        }

        return result;
    }

    /**
     * Removes all references of one note with a single delete keyed on NoteId; returns true for
     * any positive id whether or not rows matched.
     */
    public static boolean deleteAllVerseOfNoteByNoteId(int noteId){
        boolean result = false;
        if (noteId > 0){

            SQLITEREADER.openDatabase();

            String setTableQuery = "NoteVerse";
            String inWhere = "NoteId = " + noteId;
            SQLITEREADER.deleteObjectInWhere(setTableQuery, inWhere);

            SQLITEREADER.closeDatabase();

            result = true;
        }

        return result;
    }
    /**
     * Builds a compact address by merging runs of consecutive verses in the same chapter; the list
     * order is used as given and the book name is not compared. Example with book John, chapter 3,
     * verses 16, 17, 18, 20: 16 opens John 3:16, 17 follows 16 so -17 is appended, 18 follows 17
     * while a run is open so the trailing 17 is replaced giving John 3:16-18, and 20 breaks the
     * run, giving John 3:16-18, John 3:20. An empty list gives an empty string.
     */
    public static String getNoteAddress(ArrayList<NoteVerseObj> noteVerses) {
        // Chapter 0 and verse -1 act as no previous reference, so a first item in any chapter
        // above 0 opens a new entry.
        int old_chapterNumber = 0;
        int old_VerseNumber = -1;
        int count = 0;
        boolean isContinue = false;
        String noteAddress = "";
        for (NoteVerseObj noteVerse : noteVerses) {
            if (noteVerse.getChapterNumber() == old_chapterNumber) {
                if (noteVerse.getVerseNumber() - old_VerseNumber == 1) {
                    if (!isContinue) {
                        noteAddress = noteAddress + "-" + noteVerse.getVerseNumber();
                    } else {
                        // replace the previous end verse of the range with the current one
                        int lastCharCount = String.valueOf(old_VerseNumber).length();
                        // The string ends with the previous verse number here, so dropping its
                        // digit count works: for 17 two characters are cut and 18 is appended,
                        // turning -17 into -18.
                        noteAddress = noteAddress.substring(0, noteAddress.length() - lastCharCount) + noteVerse.getVerseNumber();
                    }
                    isContinue = true;
                } else {
                    isContinue = false;
                    // count adds a comma separator only after the first item.
                    if (count > 0) noteAddress += ", ";
                    noteAddress = noteAddress + noteVerse.getBook().getName() + " " + noteVerse.getChapterNumber() + ":" + noteVerse.getVerseNumber();
                }
            } else {
                isContinue = false;
                if (count > 0) noteAddress += ", ";
                noteAddress = noteAddress + noteVerse.getBook().getName() + " " + noteVerse.getChapterNumber() + ":" + noteVerse.getVerseNumber();
            }
            old_VerseNumber = noteVerse.getVerseNumber();
            old_chapterNumber = noteVerse.getChapterNumber();
            count++;
        }
        return noteAddress;
    }


}
