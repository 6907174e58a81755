/*
 * Reads rows of the Version table into Version objects through SQLITEREADER: all rows except the
 * one with _id 1, or a single row matched by _id or by OrderNumber. Each method builds the same
 * column list and a where clause and asks SQLITEREADER.getAllObjectToCursorByQuery for a Cursor.
 * It copies each row's four values into a new Version, then closes the cursor and calls
 * SQLITEREADER.closeDatabase before returning, so no cursor is left open after a call.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Version;

import java.util.ArrayList;

public class VersionRepository {
    /**
     * Column names carry the table prefix for the select list, but the reads below look values up
     * by the bare names such as "_id".
     */
    public static final String Version_Id_Col = "Version._id";
    public static final String Version_Name_Col = "Version.Name";
    public static final String Version_Description_Col = "Version.Description";
    public static final String Version_Order_Number_Col = "Version.OrderNumber";

    public ArrayList<Version> getAllVersion(){
        ArrayList<Version> versionList = new ArrayList<>();

        String setTableQuery = "Version";

        String[] cols = {
                Version_Id_Col,
                Version_Name_Col,
                Version_Description_Col,
                Version_Order_Number_Col
        };

        // Row _id 1 is left out; with ids 1, 2 and 3 stored, the list holds only the rows with ids
        // 2 and 3.
        String inWhere = Version_Id_Col + " != " + "1";

        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
        // An empty result skips the loop and yields an empty list, never null.
        if(cursor.moveToFirst()) {
            do {
                Version version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
                versionList.add(version);
            } while(cursor.moveToNext());
        }
        // The cursor and database are closed on the empty path too, before the list is returned.
        cursor.close();
        SQLITEREADER.closeDatabase();

        return versionList;
    }

    public Version getVersionById(int version_id){
        Version version = null;
        // An id of zero or less skips the query and returns null, as does an id with no matching
        // row.
        if(version_id > 0) {
            String setTableQuery = "Version";

            String[] cols = {
                    Version_Id_Col,
                    Version_Name_Col,
                    Version_Description_Col,
                    Version_Order_Number_Col
            };

            String inWhere = Version_Id_Col + " == " + version_id;

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
            // Only the first matching row is read; any later rows are ignored.
            if(cursor.moveToFirst()){
                version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                cursor.close();
                SQLITEREADER.closeDatabase();

            }else{
                cursor.close();
                SQLITEREADER.closeDatabase();
            }

        }
        return version;
    }

    public Version getVersionByOrderNumber(int orderNumber){
        Version version = null;
        if(orderNumber > 0) {
            String setTableQuery = "Version";

            String[] cols = {
                    Version_Id_Col,
                    Version_Name_Col,
                    Version_Description_Col,
                    Version_Order_Number_Col
            };

            // If several rows share this OrderNumber, only the first row the cursor returns
            // becomes the result.
            String inWhere = Version_Order_Number_Col + " == " + orderNumber;

            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);
            if(cursor.moveToFirst()){
                version = new Version();
                version.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                version.setName(cursor.getString(cursor.getColumnIndex("Name")));
                version.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                version.setOrderNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));

                cursor.close();
                SQLITEREADER.closeDatabase();

            }else{
                cursor.close();
                SQLITEREADER.closeDatabase();
            }

        }
        return version;
    }
}
