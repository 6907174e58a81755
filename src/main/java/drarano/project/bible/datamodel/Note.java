/*
 * A plain mutable holder with a getter and a setter per field and no checks. Both dates are kept
 * as strings exactly as they were set, so no date format is enforced here, and nothing requires
 * the modify date to come after the creation date.
 */
package drarano.project.bible.datamodel;

/**
 * One row of the Note table: its id, title, content, creation date and modify date.
 */
public class Note {
    private int _id;
    private String title;
    private String content;
    /**
     * Held as text rather than a date type, so comparing two notes by date here means comparing
     * strings.
     */
    private String creationDate;
    private String modifyDate;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }
}
