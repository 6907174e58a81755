/*
 * Keeps the selected version, book and chapter, the text size and a flag asking for the note list
 * to be refreshed, as fields on the Application object, so any component holding the application
 * context sees the same values. Nothing is saved: every field resets when the process restarts,
 * with text_size at 0 and the objects null until set.
 */
package drarano.project.bible.settings;

import android.app.Application;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.Version;

public class BibleGlobal extends Application {
    private Version version;
    private Book book;
    private Chapter chapter;
    private int text_size;
    private boolean isUpdateNoteList = false;

    public void setVersion(Version version){
        this.version = version;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public Version getVersion() {
        return version;
    }

    public Book getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public void setUpdateNoteList(boolean updateNoteList) {
        isUpdateNoteList = updateNoteList;
    }

    public int getText_size() {
        return text_size;
    }

    public boolean isUpdateNoteList() {
        return isUpdateNoteList;
    }
}
