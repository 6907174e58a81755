/*
 * A mutable holder whose first six fields mirror a verse row and whose other fields are filled in
 * for search results. Most fields have only a setter; just the id and the number can be read back
 * through this class.
 */
package drarano.project.bible.datamodel;

/**
 * One row of the Verse table, plus the book and chapter details a search result carries.
 */
public class Verse {
    private int _id;
    private int chapterId;
    private String verseContent;
    /**
     * rawContent sits beside verseContent; each is set on its own, and nothing here derives one
     * from the other.
     */
    private String rawContent;
    private int number;
    /**
     * Free text stored by its setter; nothing in this class reads it.
     */
    private String verseCompare;

    /**
     * These seven fields keep their defaults (0, false, null) unless their setters are called, as
     * with a plain verse row.
     */
    private int bookId;
    private String bookName;
    private int bookNumber;
    private int chapterNumber;
    private int chapterCount;
    private boolean chapterMedia;
    private String mediaChapterUrl;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setVerseContent(String verseContent) {
        this.verseContent = verseContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setVerseCompare(String verseCompare) {
        this.verseCompare = verseCompare;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterMedia(boolean chapterMedia) {
        this.chapterMedia = chapterMedia;
    }

    public void setMediaChapterUrl(String mediaChapterUrl) {
        this.mediaChapterUrl = mediaChapterUrl;
    }
}
