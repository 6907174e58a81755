/*
 * Application subclass that keeps the app-wide reading state in memory: the current translation,
 * book and chapter, the text size, and a flag saying the note list needs refreshing. Any component
 * that obtains this Application instance reads and writes the same values. onCreate points
 * SQLITEREADER at the internal files directory when the process starts, before any activity runs.
 */
package drarano.project.bible.dataprovider;

import android.app.Application;

import drarano.project.bible.repository.SQLITEREADER;

public class BibleManager extends Application {

	private TranslationObj translationObj;
	private BookObj bookObj;
	private ChapterObj chapterObj;
	/**
	 * Stays 0 until setText_size is called.
	 */
	private int text_size;
	private boolean isUpdateNoteList = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// The database is copied into the files dir, so it is opened from there.
		SQLITEREADER.PATH_INTERNAL = getFilesDir().toString() + "/";
	}

	public TranslationObj getTranslationObj() {
		return translationObj;
	}

	public void setTranslationObj(TranslationObj translationObj) {
		this.translationObj = translationObj;
	}

	public BookObj getBookObj() {
		return bookObj;
	}

	public void setBookObj(BookObj bookObj) {
		this.bookObj = bookObj;
	}

	public ChapterObj getChapterObj() {
		return chapterObj;
	}

	public void setChapterObj(ChapterObj chapterObj) {
		this.chapterObj = chapterObj;
	}

	public void setText_size(int text_size) {
		this.text_size = text_size;
	}

	public void setUpdateNoteList(boolean isUpdateNoteList) {
		this.isUpdateNoteList = isUpdateNoteList;
	}

	public int getText_size() {
		return text_size;
	}

	public boolean isUpdateNoteList() {
		return isUpdateNoteList;
	}
}
