/*
 * Model layer of the Bible reading screen: each method passes work to a translation, book, chapter
 * or verse-highlight provider, or writes a value to preferences through AppStartUtils. The
 * presenter given to the constructor supplies the activity context used by three providers and by
 * every preferences write. It must therefore already return a valid context when this model is
 * built. Two methods add to what the providers return: a translation gets its book count filled
 * in, and a fetched chapter gets its verse mark reset to 1, which callers overwrite when they want
 * another verse.
 */
package drarano.project.bible.app.bible;

import android.util.Log;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;
import drarano.project.bible.dataprovider.VerseHighlightProvider;
import drarano.project.bible.utils.AppStartUtils;

import org.json.JSONException;

public class BibleModel implements MVP_Bible.ProvidedModelOps {

    private TranslationProvider translationProvider;
    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;
    private VerseHighlightProvider verseHighlightProvider;

    // Object that allows the Model to access the outside world (outside the MVP pattern)
    // In this case is the Presenter
    private MVP_Bible.RequiredPresenterOps mPresenter;

    // Required constructor if BibleModel is to be MVP layer
    public BibleModel(MVP_Bible.RequiredPresenterOps presenter) {
        mPresenter = presenter;
        translationProvider = new TranslationProvider(mPresenter.getActivityContext());
        bookProvider = new BookProvider(mPresenter.getActivityContext());
        chapterProvider = new ChapterProvider(mPresenter.getActivityContext());
        verseHighlightProvider =  new VerseHighlightProvider();
    }

    @Override
    public TranslationObj getTranslationByShortName(String shortName) throws JSONException {

        // The translation record and its book count come from two separate providers, both keyed
        // by the same short name, and are joined here before returning.
        TranslationObj translation = translationProvider.getTranslationByShortName(shortName);
        int bookCount = bookProvider.getBookCountInTranslationWithShortName(shortName);
        translation.setBookCount(bookCount);

        return translation;
    }

    @Override
    public int getBookOrderByBookId(String translationShortName, String bookId) throws JSONException {

        // Parameter order here is (translation short name, book id), while getBookByBookId takes
        // (book id, translation short name); callers must keep each order straight.
        return bookProvider.getBookOrderBybookId(translationShortName, bookId);
    }

    @Override
    public BookObj getBookByBookId(String bookId, String translationShortName) throws JSONException {
        return bookProvider.getBookInListByBookId(bookId, translationShortName);
    }

    @Override
    public BookObj getBookInTranslationByOrder(String translationShortName, int order) throws JSONException {

        return bookProvider.getBookByBookOrder(translationShortName, order);
    }

    @Override
    public ChapterObj getChapterInBookByChapterNumber(String translationShortName, String bookId, int chapterOrder) throws JSONException {

        Log.d("LOG_APP", "BOOK ID: " + bookId);
        ChapterObj chapter = chapterProvider.getChapterByOrder(translationShortName, bookId, chapterOrder);
        // Every chapter fetched through this method starts with its verse mark at 1; the presenter
        // overwrites it afterwards when it navigates to a specific verse.
        chapter.setVerseMark(1);
        return chapter;
    }

    @Override
    public void saveReferenceBibleInfo(String translationShortName, String bookId, int chapterOrder, int verseMark) {
        // The reading position is stored under four separate keys, with the chapter kept by its
        // order number and the verse mark as passed in.
        AppStartUtils.saveStringPreferences(mPresenter.getActivityContext(),"KEY_TRANSLATION_SHORT_NAME", translationShortName);
        AppStartUtils.saveStringPreferences(mPresenter.getActivityContext(),"KEY_BOOK_ID", bookId);
        AppStartUtils.saveIntPreferences(mPresenter.getActivityContext(),"KEY_CHAPTER_NUMBER", chapterOrder);
        AppStartUtils.saveIntPreferences(mPresenter.getActivityContext(),"KEY_VERSE_MARK", verseMark);
    }

    @Override
    public void saveReferenceTextSize(int textSize) {
        AppStartUtils.saveIntPreferences(mPresenter.getActivityContext(),"KEY_SETTING_TEXT_SIZE", textSize);
    }

    @Override
    public boolean insertNewVerseHighlight(NoteVerseObj noteVerse) {

        return verseHighlightProvider.insertNewVerseHighlight(noteVerse);
    }

    @Override
    public void updateVerseHighlight(NoteVerseObj noteVerseObj) {
        verseHighlightProvider.updateVerseHighlight(noteVerseObj);
    }

    @Override
    public void deleteNoteVerseHighlight(int id) {
        // Deletion goes through a static method of VerseHighlightProvider rather than the instance
        // built in the constructor.
        VerseHighlightProvider.deleteVerseHighlight(id);
    }
}
