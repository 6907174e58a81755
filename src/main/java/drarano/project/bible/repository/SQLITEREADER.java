/*
 * Holds one static SQLiteDatabase connection shared by every repository and wraps the calls made
 * on it: open and close, insert, update and delete by a WHERE string, and several query builders
 * that return Cursors. Each query helper calls openDatabase itself and leaves the connection open,
 * so the caller closes the cursor and then calls closeDatabase. The write helpers expect
 * openDatabase to have been called first.
 */
package drarano.project.bible.repository;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.util.Log;

public class SQLITEREADER {

    private static final String FOLDER = "/Bible/data/";
    /**
     * The app's files dir with a trailing separator; BibleManager sets it when the app starts.
     */
    public static String PATH_INTERNAL = "/data/data/drarano.project.bible/" + "files/";
    private static final String DB_NAME = "HighlightDB.db";
    /**
     * One handle for all callers: closeDatabase ends it for everyone, and the next openDatabase
     * reopens it.
     */
    private static SQLiteDatabase database;

    private static final String PATH_EXTERNAL = Environment.getExternalStorageDirectory().toString();

    /**
     * Reuses the handle while it is open, and reopens it when it is null or closed. OPEN_READWRITE
     * without the create flag needs the file at PATH_INTERNAL + DB_NAME to exist already.
     */
    public static void openDatabase() {
        if (database != null) {
            if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } else {
            database = SQLiteDatabase.openDatabase(PATH_INTERNAL + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public static void closeDatabase() {
        database.close();
    }

    public static void executeSQL(String query) {
        database.execSQL(query);
    }

    public static boolean insertObject(String tableName, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        if (database.insert(tableName, null, values) != -1) {
            return true;
        }
        return false;
    }

    public static boolean updateObjectInWhere(String tableName, String inWhere, ContentValues values) {
        // update and delete return the number of affected rows, so false also covers a WHERE
        // clause that matched nothing.
        if (database.update(tableName, values, inWhere, null) > 0) {
            return true;
        }
        return false;
    }

    public static boolean deleteObjectInWhere(String tableName, String inWhere) {
        if (database.delete(tableName, inWhere, null) > 0) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static Cursor getAllObjectToCursor(String setTablesQuery, String[] cols, String inWhere) {
        openDatabase();
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(setTablesQuery);
        // A null or empty inWhere leaves the query without a WHERE clause, so every row is
        // returned.
        if (inWhere != null && !inWhere.equals("") && !inWhere.isEmpty()) {
            sqb.appendWhere(inWhere);
        }
        String query = sqb.buildQuery(cols, null, null, null, null, null);
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public static Cursor getAllObjectToCursorByRawQuery(String setTablesQuery, String[] cols, String inWhere, int limit, int page, int versionId) {
        openDatabase();

        // With no columns given the query selects "*"; otherwise {"Verse._id", "Verse.ChapterId"}
        // becomes "Verse._id, Verse.ChapterId".
        String selecteCols = "*";
        if (cols != null && cols.length > 0) {
            selecteCols = "";
            for (int i = 0; i < cols.length; i++) {
                selecteCols += cols[i];
                if (i < cols.length - 1) {
                    selecteCols += ", ";
                }
            }
        }

        // page is zero-based: limit 20 with page 2 gives OFFSET 40, which is rows 41 to 60.
        int offset = page * limit;
        // The joins reference Verse.ChapterId, so setTablesQuery must include the Verse table.
        // inWhere must be a complete condition, since it follows AND directly.
        String query = "SELECT " +
                selecteCols +
                " FROM " + setTablesQuery +
                " JOIN Chapter ON Verse.ChapterId = Chapter._id" +
                " JOIN Book ON Book._id = Chapter.BookId" +
                " WHERE Book.VersionId = " + versionId + " AND " + inWhere +
                " LIMIT " + limit + " OFFSET " + offset;
        Log.d("android", "query : " + query);
        Cursor cursor = database.rawQuery(query, null);
        return cursor;
    }

    public static Cursor getAllObjectToCursorByQuery(String setTablesQuery, String[] cols, String inWhere) {
        openDatabase();
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(setTablesQuery);
        if (inWhere != null && !inWhere.equals("") && !inWhere.isEmpty()) {
            sqb.appendWhere(inWhere);
        }
        Cursor cursor = sqb.query(database, cols, null, null, null, null, null);
        return cursor;
    }

    public static Cursor getAllObjectToCursor(String setTablesQuery, String[] cols, String inWhere, String sortOrder) {
        openDatabase();
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(setTablesQuery);
        if (inWhere != null && !inWhere.equals("") && !inWhere.isEmpty()) {
            sqb.appendWhere(inWhere);
        }
        Log.d("android", sortOrder);
        // sortOrder becomes the ORDER BY clause, for example "_id DESC".
        Cursor cursor = sqb.query(database, cols, null, null, null, null, sortOrder);
        return cursor;
    }

    public static Cursor getAllObjectToCursor(String setTablesQuery, String[] cols, String inWhere, String sortOrder, String limit) {
        openDatabase();
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(setTablesQuery);
        if (inWhere != null && !inWhere.equals("") && !inWhere.isEmpty()) {
            sqb.appendWhere(inWhere);
        }
        // limit is passed as text; "1" returns at most the first row after sorting.
        Cursor cursor = sqb.query(database, cols, null, null, null, null, sortOrder, limit);
        return cursor;
    }

}
