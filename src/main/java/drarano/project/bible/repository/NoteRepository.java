/*
 * Reads and writes rows of the Note table through the static SQLITEREADER helper and maps each
 * cursor row onto a Note. The read methods get an opened connection from the cursor helpers, then
 * close the cursor and the shared connection themselves. The write methods check the Note first,
 * then call openDatabase before the statement and closeDatabase after it. Deleting a note removes
 * its NoteVerse rows through NoteVerseRepository before the Note row.
 */
package drarano.project.bible.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.bible.datamodel.Note;

import java.util.ArrayList;

public class NoteRepository {
    /**
     * These names carry the "Note." table prefix for projections and WHERE clauses, while the
     * cursor reads below look values up by bare names such as "_id" and "Title".
     */
    public static final String Note_Id_Col = "Note._id";
    public static final String Note_Title_Col = "Note.Title";
    public static final String Note_Content_Col = "Note.NoteContent";
    public static final String Note_Creation_Date_Col = "Note.CreationDate";
    public static final String Note_Modify_Date_Col = "Note.ModifyDate";

    /**
     * get all note from database
     */
    public ArrayList<Note> getAllNote() {
        ArrayList<Note> noteList = new ArrayList<Note>();
        String setTableQuery = "Note";
        String[] cols = new String[]{
                Note_Id_Col,
                Note_Title_Col,
                Note_Content_Col,
                Note_Creation_Date_Col
        };
        // Highest _id comes first; ModifyDate is not selected, so it is not set on these notes.
        String orderBy = "_id DESC";
        Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, null, orderBy);
        // On an empty table moveToFirst returns false, so the loop never runs and an empty list is
        // returned after the cursor and connection are closed.
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                note.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                note.setContent(cursor.getString(cursor.getColumnIndex("NoteContent")));
                note.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
                noteList.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return noteList;
    }

    /**
     * get note object by id
     */
    public Note getNoteById(int noteId) {
        Note note = null;
        // Ids of zero or below return null without touching the database; a positive id that
        // matches no row also returns null.
        if (noteId > 0) {
            String setTableQuery = "Note";
            String[] cols = new String[]{
                    Note_Id_Col,
                    Note_Title_Col,
                    Note_Content_Col,
                    Note_Creation_Date_Col
            };
            // For noteId 7 this is "Note._id == 7", which SQLite takes as an equality test.
            String inWhere = Note_Id_Col + " == " + noteId;
            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
            if (cursor.moveToFirst()) {
                note = new Note();
                note.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                note.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                note.setContent(cursor.getString(cursor.getColumnIndex("NoteContent")));
                note.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
                cursor.close();
                SQLITEREADER.closeDatabase();
            } else {
                cursor.close();
                SQLITEREADER.closeDatabase();
            }
        }
        return note;
    }

    public Note getLastNote(){
        Note note = null;
        String setTableQuery = "Note";
        String[] cols = new String[]{
                Note_Id_Col,
                Note_Title_Col,
                Note_Content_Col
        };
        String orderBy = "_id DESC";
        // With the descending order, the limit "1" keeps only the row with the highest _id;
        // CreationDate is not selected, so it is not set on the returned note.
        String max = "1";
        Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, null, orderBy, max);
        if (cursor.moveToFirst()) {
            note = new Note();
            note.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            note.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            note.setContent(cursor.getString(cursor.getColumnIndex("NoteContent")));
            cursor.close();
            SQLITEREADER.closeDatabase();
        } else {
            cursor.close();
            SQLITEREADER.closeDatabase();
        }
        return note;
    }

    /**
     * insert a new note to database
     */
    public boolean insertNewNote(Note note) {
        boolean result = false;
        // TextUtils.isEmpty is true for null and for "", so a null title or content short-circuits
        // before equals is reached; both must be non-empty, or false is returned without opening
        // the database.
        if (!TextUtils.isEmpty(note.getTitle()) && !note.getTitle().equals("") &&
                !TextUtils.isEmpty(note.getContent()) && !note.getContent().equals("")) {
            SQLITEREADER.openDatabase();
            ContentValues values = new ContentValues();
            values.put("Title", note.getTitle());
            values.put("NoteContent", note.getContent());
            values.put("CreationDate", note.getCreationDate());
            SQLITEREADER.insertObject("Note", values);
            SQLITEREADER.closeDatabase();
            // The result reflects the check only: true once the row is handed to insertObject,
            // whose own boolean is not used.
            return true;
        }
        return result;
    }

    /**
     * update a note object
     */
    public boolean updateNote(Note note) {
        boolean result = false;
        if (!TextUtils.isEmpty(note.getTitle()) && !note.getTitle().equals("") &&
                !TextUtils.isEmpty(note.getContent()) && !note.getContent().equals("")) {
            ContentValues values = new ContentValues();
            values.put("Title", note.getTitle());
            values.put("NoteContent", note.getContent());
            // Only Title, NoteContent and ModifyDate are written; the stored CreationDate stays as
            // it was.
            values.put("ModifyDate", note.getModifyDate());
            SQLITEREADER.openDatabase();
            String inWhere = "_id = " + note.get_id();
            SQLITEREADER.updateObjectInWhere("Note", inWhere, values);
            SQLITEREADER.closeDatabase();
            return true;
        }
        return result;
    }

    /**
     * delete a note by id
     */
    public static boolean deleteNoteById(int id) {
        boolean result = false;
        if (id > 0) {
            // Child NoteVerse rows go first, so no verse row is left pointing at a removed note;
            // that call returns true for any positive id, so the Note delete runs whenever id > 0.
            boolean isDeleteChild = NoteVerseRepository.deleteAllVerseOfNoteByNoteId(id);
            if (isDeleteChild) {
                SQLITEREADER.openDatabase();
                String inWhere = "_id = " + id;
                SQLITEREADER.deleteObjectInWhere("Note", inWhere);
                SQLITEREADER.closeDatabase();
                result = true;
            }
        }
        return result;
    }
}
