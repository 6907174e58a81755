/*
 * Stores verse highlights as rows of the NoteVerse table through the static SQLITEREADER helper,
 * marking them with Type 1 and NoteId 0. Insert writes a row and then looks it up again by
 * translation, book, chapter and verse to learn its _id; update and delete then act on that _id
 * alone. The column constants carry the table prefix for query projections and WHERE clauses,
 * while writes use bare column names.
 */
package drarano.project.bible.dataprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import drarano.project.bible.repository.SQLITEREADER;

public class VerseHighlightProvider {
	
	public static final String NoteVerse_Id_Col = "NoteVerse._id";
	public static final String Note_Id_Col = "NoteVerse.NoteId";
	public static final String Translation_Short_Name_Col = "NoteVerse.TranslationShortName";
	public static final String Translation_Name_Col = "NoteVerse.TranslationName";
	public static final String Book_Id_Col = "NoteVerse.BookId";
	public static final String Book_Name_Col = "NoteVerse.BookName";
	public static final String Chapter_Number_Col = "NoteVerse.ChapterNumber";
	public static final String Verse_Number_Col = "NoteVerse.VerseNumber";
	public static final String Type_Col = "NoteVerse.Type";
	public static final String HighLight_Color_Col = "NoteVerse.HighlightColor";
	
	public boolean insertNewVerseHighlight(NoteVerseObj noteVerse) {
		boolean result = false;
		// Only objects whose NoteId is 0 are inserted; anything else returns false without
		// touching the database.
		if(noteVerse.getNoteId() == 0) {
			SQLITEREADER.openDatabase();
			
			Log.d("LOG_APP", "DATA INSERT HIGHLIGHT: " + noteVerse.getVerseNumber());
			
			ContentValues values = new ContentValues();
			values.put("NoteId",  0);
			values.put("TranslationShortName", noteVerse.getTranslation().getShortName());
			values.put("TranslationName", noteVerse.getTranslation().getName());
			values.put("BookId", noteVerse.getBook().getId());
			values.put("BookName", noteVerse.getBook().getName());
			values.put("ChapterNumber", noteVerse.getChapterNumber());
			values.put("VerseNumber", noteVerse.getVerseNumber());
			values.put("Type", 1);
			values.put("HighlightColor", noteVerse.getHighlightColor());
			
			SQLITEREADER.insertObject("NoteVerse", values);
			
			// The lookup below takes the first matching highlight row, so if this verse already
			// had a highlight row, that older row's _id may be the one set on noteVerse.
			SQLITEREADER.closeDatabase();
			
			// The new row's id, by which the highlight is deleted again.
			noteVerse.set_id(getVerseHighlightColor(noteVerse.getTranslation().getShortName(),
					noteVerse.getBook().getId(), noteVerse.getChapterNumber(), noteVerse.getVerseNumber()).get_id());
			result = true;
		}
		
		return result;
	}
	
	public boolean updateVerseHighlight(NoteVerseObj noteVerse) {
		boolean result = false;
		// Only HighlightColor changes; an id of zero or less means the highlight was never stored,
		// so false is returned and nothing is written.
		if(noteVerse.get_id() > 0) {
			ContentValues values = new ContentValues();
			values.put("HighlightColor", noteVerse.getHighlightColor());
			
			SQLITEREADER.openDatabase();
			
			String inWhere = "_id" + " = " + noteVerse.get_id();
			SQLITEREADER.updateObjectInWhere("NoteVerse", inWhere, values);
			
			SQLITEREADER.closeDatabase();
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Static, so a highlight can be removed knowing only its row id; ids of zero or less are
	 * refused with false. True means a delete was issued, not that a row existed.
	 */
	public static boolean deleteVerseHighlight(int noteVerseId) {
		boolean result = false;
		if(noteVerseId > 0) {
			SQLITEREADER.openDatabase();
			
			String inWhere = "_id" + " = " + noteVerseId;
			SQLITEREADER.deleteObjectInWhere("NoteVerse", inWhere);
			
			SQLITEREADER.closeDatabase();
			
			result = true;
		}
		
		return result;
	}
	
	public NoteVerseObj getVerseHighlightColor(String shortName, String bookId, int chapterNumber, int verseNumber) {
		NoteVerseObj highlightObj = new NoteVerseObj();
		// With no matching row the caller gets the color "" and whatever id a new NoteVerseObj
		// starts with, so an empty color reads as no highlight.
		highlightObj.setHighlightColor("");
		
		String setTableQuery = "NoteVerse";
		String[] cols = new String[]{NoteVerse_Id_Col,
				HighLight_Color_Col};
		// Type 1 marks highlight entries
		String inWhere = Translation_Short_Name_Col + " = '" + shortName + "' AND " + 
				Book_Id_Col + " = '" + bookId + "' AND " +
				Chapter_Number_Col + " == " + chapterNumber + " AND " +
				Verse_Number_Col + " == " + verseNumber + " AND " +
				Type_Col + " == " + 1;
		
		// For shortName ABC, bookId b1, chapter 3 and verse 16 the condition reads
		// NoteVerse.TranslationShortName = 'ABC' AND NoteVerse.BookId = 'b1' AND
		// NoteVerse.ChapterNumber == 3 AND NoteVerse.VerseNumber == 16 AND NoteVerse.Type == 1.
		Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery(setTableQuery, cols, inWhere);

		// Only the first matching row is read, with its columns looked up by their bare names.
		if(cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String highLightColor = cursor.getString(cursor.getColumnIndex("HighlightColor"));
			
			highlightObj.set_id(_id);
			highlightObj.setHighlightColor(highLightColor);
		}
		cursor.close();
		
		return highlightObj;
	}
}
