/*
 * Declares the contracts of a model-view-presenter split for the Bible reading screen, as four
 * nested interfaces with no behaviour of their own. The view side exposes contexts, verse list
 * refreshes, action bar and navigation bar toggles, dialogs and media refresh. The model side
 * exposes book, chapter and translation lookups, the saved reading position and text size, and
 * highlight storage. The presenter side exposes user actions and getters for the current
 * translation, book, chapter and verse mark. Lookups and several presenter actions are declared to
 * throw JSONException, so every caller must handle it or pass it on.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

import org.json.JSONException;

public class MVP_Bible {
    /**
     * Operations a view offers to the presenter; the nested interfaces are package-private, so
     * only code in this package can implement or call them.
     */
    interface RequiredViewOps{
        Context getActivityContext();
        Context getAppContext();
        void startSearchingBible(String translationShortName, String searchText) throws JSONException;
        //MENU
        void showDialogSetting();
        void navigateToChoseBookBible();
        void navigateToCreateNoteFragment(ArrayList<NoteVerseObj> arrayComposeNote);
        //LIST VIEW
        void loadDataForVerseListView(ArrayList<VerseObj> results);
        void reloadDataForVerseListView(ArrayList<VerseObj> results, int VerseClick);
        void reloadDataForVerseListViewAfterHighlight(ArrayList<VerseObj> results);
        //action bar
        void showActionBarOverlay();
        void hideActionBarOverlayAndResetListView();
        void showBibleNavigateBar();
        void hideBibleNavigateBar();
        void refreshMediaController(boolean isMediaChapter);
        void showTranslationSelectingDialog(TranslationObj translation);
        void refreshSearchViewAndListView(int verseNumber);
    }
    
    /**
     * Data access the model offers, keyed by translation name or short name, book id, book order
     * and chapter number.
     */
    interface ProvidedModelOps{
        //database control
        BookObj getBookByBookId(String m_BookId, String m_TranslationName) throws JSONException;
        BookObj getBookInTranslationByOrder(String m_VersionName, int m_BookOrder) throws JSONException;
        int getBookOrderByBookId(String m_TranslationName,String m_BookId) throws JSONException;
        ChapterObj getChapterInBookByChapterNumber(String m_TranslationName, String m_BookId, int m_ChapterNumber) throws JSONException;
        TranslationObj getTranslationByShortName(String m_TranslationShortName) throws JSONException;
        //save reference
        void saveReferenceBibleInfo(String m_TranslationName, String m_BookId, int m_ChapterNumber, int m_verseClickFocus);
        void saveReferenceTextSize(int settingTextSize);
        //database- highlight
        boolean insertNewVerseHighlight(NoteVerseObj noteVerseObj);
        void updateVerseHighlight(NoteVerseObj updateNote);
        void deleteNoteVerseHighlight(int noteVerseId);
    }

    interface RequiredPresenterOps{
        Context getActivityContext();
        Context getApplicationContext();
    }

    /**
     * Actions the view forwards to the presenter, getters for the presenter's current translation,
     * book, chapter, verse mark and text size, and the lifecycle calls onResume and onDestroy.
     */
    interface ProvidedPresenterOps{
        void onSubmitSearchText(String query) throws JSONException;
        void onClickSettingTextButton();
        void onClickVerseSearchItem(VerseObj verseItem) throws JSONException;
        void onClickShowDialogSetting();
        void onClickTranslationItem(TranslationObj m_TranslationObj) throws JSONException;
        void onClickVerseItem(AdapterView<?> listView,View v,int index);
        void reloadDataAfterChoseAddress(String m_BookId, int m_ChapterNumber, int m_Verse) throws JSONException;
        void onClickTranslationNameMenu();
        void onClickChapterAddressMenu();
        void onClickAudioButton();
        void onClickPlayAudio();
        void onClickStopAudio();
        void onClickNextAudioChapter();
        void onClickPreviousAudioChapter();
        void onClickNextChapter() throws JSONException;
        void onClickPreviousChapter() throws JSONException;
        TranslationObj getTranslation();
        BookObj getBook();
        ChapterObj getChapter();
        int getVerseMarkNumber();

        //highlight feature
        void hideActionBarOverlay();
        void onClickCreateNote(ArrayList<VerseObj> verseHighlightList );
        void onClickHighlight(ArrayList<VerseObj> verseHighlightList );
        void onClickCopyTextToClipboard(ArrayList<VerseObj> arrayListHighlights);

        void resetBibleListView();
        int getTextSizeSetting();
        void saveTextSizeSetting(int mTextSize);
        void onResume();
        void onDestroy();
    }
}
