/*
 * A mutable holder with a getter and a setter per field and no checks. It refers to its
 * translation and book as objects but to the chapter and verse only by number, so locating the
 * verse needs both the book object and these two ints.
 */
package drarano.project.bible.dataprovider;

/**
 * One NoteVerse row: a verse reference linked to a note, or a verse highlight color.
 */
public class NoteVerseObj {

	private int _id;
	private int noteId;
	private TranslationObj translation;
	private BookObj book;
	private int chapterNumber;
	private int verseNumber;
	/**
	 * Kept as text in whatever form it was set; nothing here parses or checks it as a color.
	 */
	private String highlightColor;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public TranslationObj getTranslation() {
		return translation;
	}

	public void setTranslation(TranslationObj translation) {
		this.translation = translation;
	}

	public BookObj getBook() {
		return book;
	}

	public void setBook(BookObj book) {
		this.book = book;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getVerseNumber() {
		return verseNumber;
	}

	public void setVerseNumber(int verseNumber) {
		this.verseNumber = verseNumber;
	}

	public String getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

}
