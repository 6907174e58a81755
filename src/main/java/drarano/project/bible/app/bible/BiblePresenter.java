/*
 * Presenter of the Bible reading screen: it holds the current translation, book and chapter,
 * answers taps from the view, asks the model for data and tells the view what to redraw. Reading
 * state is loaded from the application object, cast to BibleManager, when setModel runs, so
 * setModel must be called before any navigation or action method touches the model or the current
 * chapter. Chapter navigation compares the current chapter and book order against bounds, fetches
 * the new book or chapter through the model, then calls refreshData to push verses and audio to
 * the view. Verse selection is tallied in countSelected, which decides whether the action-bar
 * overlay is shown.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.utils.Utilities;
import drarano.project.bible.viewholder.VerseViewHolder;

import java.util.ArrayList;

import org.json.JSONException;

public class BiblePresenter implements MVP_Bible.ProvidedPresenterOps, MVP_Bible.RequiredPresenterOps {

    // Strong reference to the View (MVP passive View layer) and associated Model (MVP Model layer)
    // Needed to access the Views and Models api's.
    private MVP_Bible.RequiredViewOps mView;
    private MVP_Bible.ProvidedModelOps mModel;

    private Context applicationContext;
    private Context activityContext;

    private TranslationObj translationObj;
    private BookObj bookObj;
    private ChapterObj chapterObj;
    private ArrayList<VerseObj> verseList;

    int old_chapterId = 0;
    /**
     * Number of verses currently marked as selected; set back to 0 only by resetBibleListView.
     */
    int countSelected = 0;
    boolean isShowActionBarOverlay = false;
    private BibleManager bibleManager;
    /**
     * Entries built by onClickCreateNote pile up here and are cleared only in onResume, so a
     * second create-note action before a resume also passes the earlier entries.
     */
    ArrayList<NoteVerseObj> noteVerses;
    public BiblePresenter(MVP_Bible.RequiredViewOps view) {
        this.mView = view;
        activityContext = mView.getActivityContext();
        applicationContext = mView.getAppContext();
        // The application object must be a BibleManager, or this cast throws; it holds the current
        // translation, book, chapter and text size.
        bibleManager = (BibleManager)mView.getAppContext();
        noteVerses = new ArrayList<>();
    }

    public void setModel(MVP_Bible.ProvidedModelOps model) {
        this.mModel = model;
        // Installs the model and right away pushes the stored reading position and its verses into
        // the view.
        loadData();
    }

    @Override
    public void onResume() {
        refreshNoteVerseList();
    }

    @Override
    public TranslationObj getTranslation() {
        return translationObj;
    }

    @Override
    public BookObj getBook() {
        return bookObj;
    }

    @Override
    public ChapterObj getChapter() {
        return chapterObj;
    }
    
    @Override
    public int getTextSizeSetting() {
        return bibleManager.getText_size();
    }


    @Override
    public void saveTextSizeSetting(int textSize) {
        // Updates the in-memory setting first, then persists it through the model.
        bibleManager.setText_size(textSize);
        mModel.saveReferenceTextSize(textSize);
    }

    @Override
    public void onClickVerseItem(AdapterView<?> parent, View view, int position) {
        VerseObj verseObj = (VerseObj)parent.getItemAtPosition(position);
        // The toggle runs before the branch, so isSelected below already reflects the new state.
        verseObj.toggleChecked();

        VerseViewHolder viewHolder = (VerseViewHolder) view.getTag();
        if(verseObj.isSelected())
        {
            viewHolder.setTextUnderLine(true);
            countSelected++;
        }
        else
        {
            // On deselect, the count drops only when the verse text has paint flags set other than
            // strike-through, and it never goes below 0.
            if((viewHolder.tvVerseContent.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) > 0)
            {
                viewHolder.setTextUnderLine(false);
                if(countSelected > 0) countSelected--;
            }
        }

        Log.d("LOG_APP", "SELECTED: " + countSelected);

        // The overlay stays visible while at least one verse is counted as selected.
        if(countSelected > 0) {
            mView.showActionBarOverlay();
        } else {
            mView.hideActionBarOverlayAndResetListView();
        }
    }

    @Override
    public void onClickShowDialogSetting() {
        mView.showDialogSetting();
    }

    @Override
    public void onClickNextChapter() throws JSONException {
        onClickNextButton();
    }

    @Override
    public void onClickPreviousChapter() throws JSONException {
        onClickPreviousButton();
    }

    @Override
    public void onClickSettingTextButton() {

    }

    @Override
    public void onClickAudioButton() {

    }

    @Override
    public void onClickPlayAudio() {

    }

    @Override
    public void onClickStopAudio() {

    }

    @Override
    public void onClickNextAudioChapter() {

    }

    @Override
    public void onClickPreviousAudioChapter() {

    }

    @Override
    public void onClickChapterAddressMenu() {
        mView.navigateToChoseBookBible();
    }

    @Override
    public void onClickTranslationNameMenu() {
        mView.showTranslationSelectingDialog(translationObj);
    }

    @Override
    public void onClickCopyTextToClipboard(ArrayList<VerseObj> verseObjs) {
        String selectedVerseText = "";
        for (VerseObj verseObj : verseObjs) {
            if(verseObj.isSelected()) {
                // Each selected verse adds one line of the form "id - content"; with nothing
                // selected an empty string is copied.
                selectedVerseText += verseObj.getId() + " - " + verseObj.getContent();
                selectedVerseText += "\n";
            }
        }
        Utilities.copyToClipboard(mView.getActivityContext(), selectedVerseText);
        mView.hideActionBarOverlayAndResetListView();
    }

    @Override
    public void onClickCreateNote(ArrayList<VerseObj> verseObjs) {
        NoteVerseObj noteVerse;
        // Only selected verses become note entries, each tagged with the current translation,
        // book, chapter order and its own verse order.
        for (VerseObj verseObj : verseObjs) {
            if(verseObj.isSelected()) {
                noteVerse = new NoteVerseObj();
                noteVerse.setTranslation(translationObj);
                noteVerse.setBook(bookObj);
                noteVerse.setChapterNumber(chapterObj.getOrder());
                noteVerse.setVerseNumber(verseObj.getOrder());
                noteVerses.add(noteVerse);
            }
        }
        mView.navigateToCreateNoteFragment(noteVerses);
        mView.hideActionBarOverlayAndResetListView();
    }

    @Override
    public void onClickHighlight(ArrayList<VerseObj> verseObjs) {
        NoteVerseObj noteVerse;
        // Each selected verse is toggled on its own: highlighted ones are deleted by their stored
        // highlight id, others are inserted with the fixed color string.
        for (VerseObj verseObj : verseObjs) {
            if(verseObj.isSelected()) {
                // If the verse is already highlighted, delete the highlight.
                if(verseObj.isHighLight()) {

                    mModel.deleteNoteVerseHighlight(verseObj.getIdHighlightVerse());
                    verseObj.setHighLight(false);
                } else {
                    // Insert new Verse Highlight
                    Log.d("LOG_APP", "INSERT HIGHLIGHT: " + verseObj.getId());
                    noteVerse = new NoteVerseObj();
                    noteVerse.setTranslation(translationObj);
                    noteVerse.setBook(bookObj);
                    noteVerse.setChapterNumber(chapterObj.getOrder());
                    noteVerse.setVerseNumber(verseObj.getOrder());
                    noteVerse.setHighlightColor("def966");

                    // The local highlight flag, color and id are set only when the insert reports
                    // success, so the list never shows a highlight that was not stored.
                    if(mModel.insertNewVerseHighlight(noteVerse)) {
                        verseObj.setHighLight(true);
                        verseObj.setHighLightColor("def966");
                        verseObj.setIdHighlightVerse(noteVerse.get_id());
                    } else {
                        Log.d("LOG_APP", "UNSUCESS INSERT: " + verseObj.getId());
                    }
                }
            }
        }
        // The view reloads the same list so it can redraw the changed highlight flags.
        mView.reloadDataForVerseListViewAfterHighlight(verseObjs);
    }

    @Override
    public void hideActionBarOverlay() {
        mView.hideActionBarOverlayAndResetListView();
    }

    @Override
    public void onSubmitSearchText(String searchText) throws JSONException {
        mView.startSearchingBible(translationObj.getShortName(), searchText);
    }

    @Override
    public void onClickVerseSearchItem(VerseObj verseObj) throws JSONException {
        // The current book and chapter objects are changed in place from the search result instead
        // of being replaced.
        this.bookObj.setId(verseObj.getBookId());
        this.bookObj.setName(verseObj.getBookName());
        this.bookObj.setOrder(verseObj.getBookOrder());
        this.bookObj.setChapterCount(verseObj.getCountChapter());

        this.chapterObj.setOrder(verseObj.getChapterNumber());

        // The chapter is fetched only to copy its verses; the verse mark is set afterwards because
        // the fetch resets the mark to 1 on the fetched copy, and this chapter must point at the
        // found verse for refreshData.
        this.chapterObj.setVerses(mModel.getChapterInBookByChapterNumber(getTranslation().getShortName(), this.bookObj.getId(), chapterObj.getOrder()).getVerses());
        this.chapterObj.setVerseMark(verseObj.getOrder());

        refreshData();
        mView.refreshSearchViewAndListView(verseObj.getOrder());
    }

    //---------------------------------------------------------------
    @Override
    public void onDestroy() {
        // The position is saved with the verse mark fixed at 1, so the stored position always
        // points at the start of the chapter.
        mModel.saveReferenceBibleInfo(translationObj.getShortName(), bookObj.getId(), chapterObj.getOrder(), 1);
    }

    @Override
    public void onClickTranslationItem(TranslationObj selectedTranslation) throws JSONException {
        bibleManager.setTranslationObj(selectedTranslation);
        // The new translation is assigned before the lookups so that the same book id and chapter
        // order are loaded in the new translation.
        translationObj = selectedTranslation;
        bookObj = mModel.getBookByBookId(bookObj.getId(), translationObj.getShortName());

        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookObj.getId(), chapterObj.getOrder());
        refreshData();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    @Override
    public Context getApplicationContext() {
        return mView.getAppContext();
    }

    //----------------------------------------------------------------
    @Override
    public void resetBibleListView() {
        countSelected = 0;
    }

    @Override
    public int getVerseMarkNumber() {
        return chapterObj.getVerseMark();
    }

    @Override
    public void reloadDataAfterChoseAddress(String bookId, int chapterOrder, int verseMark) throws JSONException {
        // Book id, chapter and verse come from an address chosen elsewhere; the mark is applied
        // after the fetch because the fetch sets it to 1.
        bookObj = mModel.getBookByBookId(bookId, translationObj.getShortName());

        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookId, chapterOrder);
        chapterObj.setVerseMark(verseMark);

        refreshData();
    }

    private void loadData() {

        loadBibleInfo();

        // On first load only the verses of the stored chapter are sent to the view; the verse mark
        // is not passed here.
        verseList = chapterObj.getVerses();

        mView.loadDataForVerseListView(verseList);
    }

    private void loadBibleInfo() {

        translationObj = bibleManager.getTranslationObj();
        bookObj = bibleManager.getBookObj();
        chapterObj = bibleManager.getChapterObj();
    }

    private void refreshNoteVerseList() {
        if(noteVerses.size() > 0) noteVerses.clear();
    }
    //----------------------------------------------------------------
    public void onClickPreviousButton() throws JSONException {
        // CASE NOT FIRST BOOK
        if(bookObj.getOrder() > 1) {
            goBackPreviousChapterOrBook();
            // CASE FIRST BOOK
        } else {
            onlyGoBackPreviousChapter();
        }
    }

    public void onClickNextButton() throws JSONException {
        // IF NOT LAST BOOK
        if(bookObj.getOrder() < 66) {
            Log.d("LOG_APP", "Next Chapter OR Book --- ");
            goToNextChapterOrBook();
        } else {
            Log.d("LOG_APP", "Next Chapter --- ");
            onlyGoToNextChapter();
        }
    }

    void goToNextChapterOrBook() throws JSONException {
        // IF NOT LAST CHAPTER OF THE BOOK
        if(chapterObj.getOrder() < bookObj.getChapterCount()) {
            Log.d("LOG_APP", "CHAPTER COUNT: " + chapterObj.getOrder() + "/" + bookObj.getChapterCount());
            goToNextChapter();
        } else {
            goToNextBook();
        }
        refreshData();
    }

    void onlyGoToNextChapter() throws JSONException {
        // IF NOT LAST CHAPTER OF THE BOOK
        if(chapterObj.getOrder() < bookObj.getChapterCount()) {
            goToNextChapter();
            refreshData();
        } else {
            Toast.makeText(mView.getActivityContext(), "Không có đoạn Kinh Thánh kế tiếp", Toast.LENGTH_SHORT).show();
        }
    }

    void goBackPreviousChapterOrBook() throws JSONException {
        if(chapterObj.getOrder() > 1) {
            goBackPreviousChapter();
        } else {
            goBackPreviousBook();
        }
        refreshData();
    }

    void onlyGoBackPreviousChapter() throws JSONException {
        // At chapter 1 of a book with order 1 there is nothing earlier, so only a toast is shown
        // and the view is not refreshed.
        if(chapterObj.getOrder() > 1) {
            goBackPreviousChapter();
            refreshData();
        } else {
            Toast.makeText(mView.getActivityContext(), "Không có đoạn Kinh Thánh kế trước", Toast.LENGTH_SHORT).show();
        }
    }


    //------------------------------------------------------
    void goBackPreviousChapter() throws JSONException {
        // Go Back to Previous Chapter in this Book
        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookObj.getId(), chapterObj.getOrder() - 1);
    }

    private void goBackPreviousBook() throws JSONException {
        // Go Back to Previous Book
        bookObj = mModel.getBookInTranslationByOrder(translationObj.getShortName(), bookObj.getOrder() - 1);

        // Load the last Chapter of the previous Book
        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookObj.getId(), bookObj.getChapterCount());
    }


    private void goToNextChapter() throws JSONException {
        // Go To Next Chapter
        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookObj.getId(), chapterObj.getOrder() + 1);
        Log.d("LOG_APP", "GO NEXT CHAPTER: " + chapterObj.getOrder());
    }

    // Go to first Chapter of Next Book
    private void goToNextBook() throws JSONException {
        Log.d("LOG_APP", "GO NEXT BOOK: " + bookObj.getOrder());
        // The next book is looked up by order first, because the chapter fetch after it needs the
        // new book's id.
        bookObj = mModel.getBookInTranslationByOrder(translationObj.getShortName(), bookObj.getOrder() + 1);
        chapterObj = mModel.getChapterInBookByChapterNumber(translationObj.getShortName(), bookObj.getId(), 1);
        Log.d("LOG_APP", "GO NEXT BOOK: " + bookObj.getName());

    }

    public void refreshData() {
        // Redraws the verse list scrolled to the chapter's verse mark and points the media
        // controller at the current translation's audio.
        mView.reloadDataForVerseListView(chapterObj.getVerses(), chapterObj.getVerseMark());
        mView.refreshMediaController(translationObj.getAudio());
    }
}
