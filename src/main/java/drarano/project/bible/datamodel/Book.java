/*
 * A plain mutable holder: each of the five private fields has a getter and a setter that store and
 * return the value unchanged, with no checks. A new Book starts with zero ints and a null name
 * until the setters run.
 */
package drarano.project.bible.datamodel;

/**
 * One row of the Book table: its id, name, book number, version id and chapter count.
 */
public class Book {
    private int _id;
    private String name;
    private int bookNumber;
    private int versionId;
    private int chapterCount;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    /**
     * No bound is enforced, so a negative count is stored as it is.
     */
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }
}
