/*
 * Reads and writes rows of the Note table through the static SQLITEREADER helper, mapping cursor
 * rows to NoteObj and sending note fields as ContentValues. Read methods query directly and close
 * the database when done, while write methods call openDatabase first and closeDatabase
 * afterwards, so each path shown ends with the connection closed. Deleting a note first removes
 * its verse links through NoteVerseRepository and removes the note row only if that step reports
 * success. Writes check their input and return false without touching the database when the check
 * fails.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import drarano.project.bible.datamodel.Note;
import drarano.project.bible.repository.NoteVerseRepository;
import drarano.project.bible.repository.SQLITEREADER;

import java.util.ArrayList;

public class NoteProvider{


    /**
     * Column names qualified with the table name, used in projections and where clauses, while the
     * cursor is later read through the bare names such as _id and Title.
     */
    public static final String Note_Id_Col = "Note._id";
    public static final String Note_Title_Col = "Note.Title";
    public static final String Note_Modify_Date_Col = "Note.ModifyDate";
    public static final String Note_Creation_Date_Col = "Note.CreationDate";
    public static final String Note_Content_Col = "Note.NoteContent";

    public ArrayList<NoteObj> getAllNote() {
        ArrayList<NoteObj> noteList = new ArrayList<NoteObj>();

        String[] cols = new String[]{
                Note_Id_Col, Note_Title_Col, Note_Content_Col, Note_Creation_Date_Col
        };

        String setTableQuery = "Note";
        // Sorts by descending _id, so rows with higher ids come first.
        String orderBy = "_id DESC";

        Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, null, orderBy);

        // On an empty table moveToFirst is false, the loop is skipped and an empty list is
        // returned; ModifyDate is not selected, so it stays unset on each NoteObj.
        if (cursor.moveToFirst()){
            do {
                NoteObj note = new NoteObj();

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
    public NoteObj getNoteById(int noteId) {
        NoteObj note = null;
        // Ids of zero or below skip the query and all database calls and yield null; a positive id
        // with no matching row also yields null.
        if (noteId > 0){
            String[] cols = new String[]{
                    Note_Id_Col, Note_Title_Col, Note_Content_Col, Note_Creation_Date_Col
            };

            String setTableQuery = "Note";
            String inWhere = Note_Id_Col + " == " + noteId;

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

            if (cursor.moveToFirst()){
                note = new NoteObj();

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
    public NoteObj getLastNote() {
        NoteObj note = null;


        String setTableQuery = "Note";

        // CreationDate is not projected here, so the returned note carries only id, title and
        // content.
        String[] cols = new String[]{
              Note_Id_Col,Note_Title_Col,Note_Content_Col
        };
        String orderBy = "_id DESC";
        // With descending _id and a limit of 1, only the row with the highest id is read, or null
        // is returned when the table is empty.
        String limit = "1" ;

        Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, null, orderBy, limit);

        if (cursor.moveToFirst()){
            note = new NoteObj();

            note.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            note.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            note.setContent(cursor.getString(cursor.getColumnIndex("NoteContent")));

            cursor.close();
            SQLITEREADER.closeDatabase();

        }else{
            cursor.close();

            SQLITEREADER.closeDatabase();
        }

        return note;
    }

    public boolean insertNewNote(NoteObj note){
        boolean result = false;

        // TextUtils.isEmpty is true for null and for a zero-length string, so a missing or empty
        // title or content returns false before the database is opened.
        if (!TextUtils.isEmpty(note.getTitle()) && !note.getTitle().equals("")
                && !TextUtils.isEmpty(note.getContent()) && !note.getContent().equals("")) {

            SQLITEREADER.openDatabase();

            String setTableQuery = "Note";
            ContentValues values = new ContentValues();

            values.put("Title", note.getTitle());
            values.put("NoteContent", note.getContent());
            values.put("CreationDate", note.getCreationDate());

            SQLITEREADER.insertObject(setTableQuery, values);

            SQLITEREADER.closeDatabase();

            // True means the check passed and the insert was issued; the helper's own outcome is
            // not inspected.
            result = true;
        }
        return result;
    }
    public boolean updateNote(Note note){
        boolean result = false;

        if (!TextUtils.isEmpty(note.getTitle()) && !note.getTitle().equals("")
                && !TextUtils.isEmpty(note.getContent()) && !note.getContent().equals("")) {

            ContentValues values = new ContentValues();

            values.put("Title", note.getTitle());
            values.put("NoteContent", note.getContent());
            values.put("ModifyDate", note.getModifyDate());

            SQLITEREADER.openDatabase();

            String setTableQuery = "Note";
            // Targets the row whose _id equals the note's id; CreationDate is not sent, so the
            // stored creation date is left as it was.
            String inWhere = "_id = " + note.get_id();
            SQLITEREADER.updateObjectInWhere(setTableQuery, inWhere, values);

            SQLITEREADER.closeDatabase();

            result = true;
        }
        return result;
    }

    public static boolean deleteNoteById(int noteId){
        boolean result = false;
        if (noteId > 0){
            // Verse links are removed before the note row; when this call returns false the note
            // row is kept and this method returns false.
            boolean isDeleteChild = NoteVerseRepository.deleteAllVerseOfNoteByNoteId(noteId);
            if (isDeleteChild){

                SQLITEREADER.openDatabase();

                String setTableQuery = "Note";
                String inWhere = "_id = " + noteId;
                SQLITEREADER.deleteObjectInWhere(setTableQuery, inWhere);

                SQLITEREADER.closeDatabase();

                result = true;
            }
        }

        return result;
    }
}
