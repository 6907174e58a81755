/*
 * Reads rows of the Chapter table through SQLITEREADER and maps each to a Chapter. It can fetch
 * all chapters of a book, one by its number, the first or last of a book, or one by row id. First
 * and last are chosen by row id rather than chapter number, using an ORDER BY on _id with a limit
 * of one, so they follow reading order only when chapters were stored in that order. Every method
 * closes the cursor and the shared database before returning, and the single-chapter lookups
 * return null for a non-positive id or no match.
 */
package drarano.project.bible.repository;

import android.database.Cursor;

import drarano.project.bible.datamodel.Chapter;

import java.util.ArrayList;

public class ChapterRepository {
	
	public static final String Chapter_Id_Col = "Chapter._id";
	public static final String Book_Id_Col = "Chapter.BookId";
	public static final String Chapter_Number_Col = "Chapter.Number";
	/**
	 * IsMedia is stored as an integer and only the value 1 maps to true, so 0, 2 or any other
	 * value reads as false.
	 */
	public static final String Chaper_Is_Media = "Chapter.IsMedia";
	public static final String Chaper_Media_Url = "Chapter.MediaUrl";
	
	//Get All Chapter By BookId
	public ArrayList<Chapter> getAllChapterByBookId(int bookId){
		ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
		
		String setTableQuery = "Chapter";
		String[] cols = new String[]{Chapter_Id_Col,
				Book_Id_Col,
				Chapter_Number_Col,
				Chaper_Is_Media,
				Chaper_Media_Url};
		// No ORDER BY is passed, so the list follows whatever order the query yields rather than
		// the Number column.
		String inWhere = Book_Id_Col + " == " + bookId;

		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

		if(cursor.moveToFirst()){
			do{
				Chapter chapter = new Chapter();
				chapter.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				chapter.setBookId(cursor.getInt(cursor.getColumnIndex("BookId")));
				chapter.setNumber(cursor.getInt(cursor.getColumnIndex("Number")));
				chapter.setMedia(cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1 ? true : false);
				chapter.setMediaUrl(cursor.getString(cursor.getColumnIndex("MediaUrl")));
				chapterList.add(chapter);
			}while(cursor.moveToNext());
		}
		cursor.close();
		// The cursor is closed before the shared database; an empty result still reaches both
		// closes and returns an empty list.
		SQLITEREADER.closeDatabase();

		return chapterList;
	}
	
	//Get chapter by Number in Book
	public Chapter getChapterInBookByNumber(int bookId, int numberOrder){
		Chapter chapter = null;
		if(bookId > 0) {
			String setTableQuery = "Chapter";
			String[] cols = new String[]{Chapter_Id_Col,
					Book_Id_Col,
					Chapter_Number_Col,
					Chaper_Is_Media,
					Chaper_Media_Url};
			// Both book and chapter number must match; if several rows do, ORDER BY _id with LIMIT
			// 1 keeps the one with the lowest row id.
			String inWhere = Book_Id_Col + " == " + bookId + " AND " +
					Chapter_Number_Col + " == " + numberOrder;
			
			String orderBy = "_id";
			String limit = "1";

			Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, inWhere, orderBy, limit);

			// getCount is tested here instead of moveToFirst, so the explicit moveToFirst below is
			// needed to position the cursor before reading columns.
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				chapter = new Chapter();
				chapter.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				chapter.setBookId(cursor.getInt(cursor.getColumnIndex("BookId")));
				chapter.setNumber(cursor.getInt(cursor.getColumnIndex("Number")));
				chapter.setMedia(cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1 ? true : false);
				chapter.setMediaUrl(cursor.getString(cursor.getColumnIndex("MediaUrl")));
				cursor.close();
				SQLITEREADER.closeDatabase();
			}else{
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}
		
		return chapter;
	}
	
	//Get First chapter in Book
	public Chapter getFirstChapterInBook(int bookId){
		Chapter chapter = null;
		if(bookId > 0) {
			String setTableQuery = "Chapter";
			String[] cols = new String[]{Chapter_Id_Col,
					Book_Id_Col,
					Chapter_Number_Col,
					Chaper_Is_Media,
					Chaper_Media_Url};
			String inWhere = Book_Id_Col + " == " + bookId;
			// First means the lowest _id in the book, not the lowest Number; for rows with _id 40
			// (Number 2) and _id 41 (Number 1) this returns the chapter numbered 2.
			String orderBy = "_id";
			String limit = "1";

			Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, inWhere, orderBy, limit);

			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				chapter = new Chapter();
				chapter.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				chapter.setBookId(cursor.getInt(cursor.getColumnIndex("BookId")));
				chapter.setNumber(cursor.getInt(cursor.getColumnIndex("Number")));
				chapter.setMedia(cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1 ? true : false);
				chapter.setMediaUrl(cursor.getString(cursor.getColumnIndex("MediaUrl")));
				cursor.close();
				SQLITEREADER.closeDatabase();
			}else{
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}
		
		return chapter;
	}
	
	//Get Last chapter in Book
	public Chapter getLastChapterInBook(int bookId){
		Chapter chapter = null;
		if(bookId > 0) {
			String setTableQuery = "Chapter";
			String[] cols = new String[]{Chapter_Id_Col,
					Book_Id_Col,
					Chapter_Number_Col,
					Chaper_Is_Media,
					Chaper_Media_Url};
			String inWhere = Book_Id_Col + " == " + bookId;
			// Descending row id with a limit of one gives the chapter stored last for the book; of
			// _id 40 and 41 it returns 41, whatever its Number.
			String orderBy = "_id DESC";
			String limit = "1";

			Cursor cursor = SQLITEREADER.getAllObjectToCursor(setTableQuery, cols, inWhere, orderBy, limit);

			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				chapter = new Chapter();
				chapter.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				chapter.setBookId(cursor.getInt(cursor.getColumnIndex("BookId")));
				chapter.setNumber(cursor.getInt(cursor.getColumnIndex("Number")));
				chapter.setMedia(cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1 ? true : false);
				chapter.setMediaUrl(cursor.getString(cursor.getColumnIndex("MediaUrl")));
				cursor.close();
				SQLITEREADER.closeDatabase();
			}else{
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}

		return chapter;
	}
	
	//Get chapter by Id
	public static Chapter getChapterById(int chapterId){
		Chapter chapter = null;
		if(chapterId > 0) {
			String setTableQuery = "Chapter";
			String[] cols = new String[]{Chapter_Id_Col,
					Book_Id_Col,
					Chapter_Number_Col,
					Chaper_Is_Media,
					Chaper_Media_Url};
			String inWhere = Chapter_Id_Col + " == " + chapterId;
				
			Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

			// Unlike the other single-chapter lookups this one passes no LIMIT and reads only the
			// first row the cursor returns; moveToFirst both tests for a match and positions the
			// cursor.
			if (cursor.moveToFirst()) {
				chapter = new Chapter();
				chapter.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				chapter.setBookId(cursor.getInt(cursor.getColumnIndex("BookId")));
				chapter.setNumber(cursor.getInt(cursor.getColumnIndex("Number")));
				chapter.setMedia(cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1 ? true : false);
				chapter.setMediaUrl(cursor.getString(cursor.getColumnIndex("MediaUrl")));
				cursor.close();
				SQLITEREADER.closeDatabase();
			} else {
				cursor.close();
				SQLITEREADER.closeDatabase();
			}
		}
		
		return chapter;
	}
}
