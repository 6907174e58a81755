/*
 * Carries the current reading position as plain fields: version, book and chapter ids, names and
 * numbers, whether the chapter has media, its media URL, the chapter count and a verse mark.
 * Alongside the flat fields it holds optional Version, Book and Chapter objects. Each setter
 * stores its value on its own, so setting version_obj does not update version_id or version_name,
 * and callers must keep the two forms in step. Only setChapterMediaUrl changes its input: it
 * passes it through StringUtils.backlashReplace and logs the result under SystemSetting.LOG_APP
 * before storing it.
 */
package drarano.project.bible.settings;

import android.util.Log;

import drarano.project.bible.datamodel.Book;
import drarano.project.bible.datamodel.Chapter;
import drarano.project.bible.datamodel.Version;
import drarano.project.bible.utils.StringUtils;

public class Bible_Obj {
    private int version_id;
    private int version_number;
    private String version_name;
    private String version_description;

    /**
     * Independent of the flat version fields above; null until setVersion_obj is called.
     */
    private Version version_obj;

    private int book_id;
    private String book_name;
    private int book_number;

    private Book book_obj;

    private int chapter_id;
    private int chapter_number;
    private boolean isMediaChapter;
    private String chapterMediaUrl;
    /**
     * Stored as given; nothing here checks chapter_number against this count.
     */
    private int chapter_count;

    private Chapter chapter_obj;

    /**
     * Zero until set; nothing here relates it to chapter_count or a verse range.
     */
    private int verse_mark;

    public void setVersion_obj(Version version_obj) {
        this.version_obj = version_obj;
    }

    public void setBook_obj(Book book_obj) {
        this.book_obj = book_obj;
    }

    public void setChapter_obj(Chapter chapter_obj) {
        this.chapter_obj = chapter_obj;
    }

    public Version getVersion_obj() {
        return version_obj;
    }

    public Book getBook_obj() {
        return book_obj;
    }

    public Chapter getChapter_obj() {
        return chapter_obj;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public void setVersion_number(int version_number) {
        this.version_number = version_number;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_description(String version_description) {
        this.version_description = version_description;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_number(int book_number) {
        this.book_number = book_number;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }

    public void setMediaChapter(boolean mediaChapter) {
        isMediaChapter = mediaChapter;
    }

    public void setChapterMediaUrl(String chapterMediaUrl) {
        // The stored value is the converted string, so getChapterMediaUrl returns the output of
        // backlashReplace rather than the argument passed here.
        String url = StringUtils.backlashReplace(chapterMediaUrl);
        Log.d(SystemSetting.LOG_APP, "url: " + url);
        this.chapterMediaUrl = url;

    }

    public void setVerse_mark(int verse_mark) {
        this.verse_mark = verse_mark;
    }

    public int getVersion_id() {
        return version_id;
    }

    public int getVersion_number() {
        return version_number;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_description() {
        return version_description;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public int getBook_number() {
        return book_number;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public boolean isMediaChapter() {
        return isMediaChapter;
    }

    public String getChapterMediaUrl() {
        return chapterMediaUrl;
    }

    public int getVerse_mark() {
        return verse_mark;
    }
}
