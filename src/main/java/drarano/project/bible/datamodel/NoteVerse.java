/*
 * A mutable holder that keeps the linked version, book, chapter and verse as whole objects rather
 * than ids, while the note link stays a plain int id. The setters store the given references as
 * they are, so this object shares them with whatever code set them, and any of them may be null.
 */
package drarano.project.bible.datamodel;

/**
 * One NoteVerse row: its id, note id, and the version, book, chapter and verse it links to.
 */
public class NoteVerse {
    private int _id;
    private int noteId;
    private Version version;
    private Book book;
    private Chapter chapter;
    private Verse verse;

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

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public Verse getVerse() {
        return verse;
    }

    public void setVerse(Verse verse) {
        this.verse = verse;
    }
}
