/*
 * Reads rows of the Book table through the static SQLITEREADER helper and maps each one to a Book,
 * selecting by version, by row id, or by version and order number. Each method builds a WHERE
 * clause from its integer arguments and reads the five listed columns by their bare names. It
 * closes the cursor and then the shared database before returning. The single-book lookups return
 * null when their id is not positive or no row matches, while the version listing returns an empty
 * list.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Book;

import java.util.ArrayList;

public class BookRepository {
	
	public static final String Book_Id_Col = "Book._id";
	public static final String Book_Name_Col = "Book.Name";
	public static final String Book_Number_Col = "Book.OrderNumber";
	public static final String Version_Id_Col = "Book.VersionId";
	public static final String Book_Count_Chapter = "Book.CountChapter";
	
	//Get All Book by VersionId
	public ArrayList<Book> getAllBookByVersionId(int versionId) {
		// No ORDER BY is passed, so the list follows whatever order the query yields rather than
		// OrderNumber.
		ArrayList<Book> bookList = new ArrayList<Book>();
		
		String setTableQuery = "Book";
		String[] cols = new String[]{Book_Id_Col,
				Book_Name_Col,
				Book_Number_Col,
				Version_Id_Col,
				Book_Count_Chapter};
		String inWhere = Version_Id_Col + " == " + versionId;

		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

		if(cursor.moveToFirst()){
			do{
				Book book = new Book();
				book.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				book.setName(cursor.getString(cursor.getColumnIndex("Name")));
				book.setBookNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
				book.setVersionId(cursor.getInt(cursor.getColumnIndex("VersionId")));
				book.setChapterCount(cursor.getInt(cursor.getColumnIndex("CountChapter")));
				bookList.add(book);
			}while(cursor.moveToNext());
		}
		cursor.close();
		// The cursor is closed before the database it reads from; an empty result still passes
		// through both closes.
		SQLITEREADER.closeDatabase();

		return bookList;
	}
	
	//Get Book By Id
	public static Book getBookById(int bookId){
		Book book = null;
		
		// A bookId of zero or less skips the query entirely and returns null.
		if(bookId > 0){
			String setTableQuery = "Book";
			String[] cols = new String[]{Book_Id_Col,
					Book_Name_Col,
					Book_Number_Col,
					Version_Id_Col,
					Book_Count_Chapter};
			String inWhere = Book_Id_Col + " == " + bookId;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

			if(cursor.moveToFirst()) {
				book = new Book();
				book.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				book.setName(cursor.getString(cursor.getColumnIndex("Name")));
				book.setBookNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
				book.setVersionId(cursor.getInt(cursor.getColumnIndex("VersionId")));
				book.setChapterCount(cursor.getInt(cursor.getColumnIndex("CountChapter")));
				
				// Both branches close the cursor and then the database, so a hit and a miss leave
				// SQLITEREADER in the same state.
				cursor.close();
				SQLITEREADER.closeDatabase();
			}else{
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}
		
		return book;
	}
	
	//Get Book In Version by book number
	public Book getBookInVersionByBookNumber(int versionId, int bookNumber){
		Book book = null;
		// Only versionId is range-checked; a bookNumber with no row in that version gives null,
		// and if several rows match, the first one the cursor returns is used.
		if(versionId > 0){
			String setTableQuery = "Book";
			String[] cols = new String[]{Book_Id_Col,
					Book_Name_Col,
					Book_Number_Col,
					Version_Id_Col,
					Book_Count_Chapter};
			String inWhere = Version_Id_Col + " == " + versionId + " AND " +
					Book_Number_Col + " == " + bookNumber;

			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

			if(cursor.moveToFirst()) {
				book = new Book();
				book.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				book.setName(cursor.getString(cursor.getColumnIndex("Name")));
				book.setBookNumber(cursor.getInt(cursor.getColumnIndex("OrderNumber")));
				book.setVersionId(cursor.getInt(cursor.getColumnIndex("VersionId")));
				book.setChapterCount(cursor.getInt(cursor.getColumnIndex("CountChapter")));
				cursor.close();
				SQLITEREADER.closeDatabase();
			}else{
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}

		return book;
	}
}
