/*
 * Shows the current chapter's verses in a list and hands every user action to the presenter: verse
 * taps, bottom-bar buttons, toolbar menu items, search, and the settings and audio popups. The
 * presenter answers through the view methods below, which fill or refresh the list, the toolbar
 * and the popups. The presenter is built once, in setUpMVP, and outlives view re-creation, so
 * returning from another screen reattaches the existing adapter instead of reloading. The verses
 * field is shared between the selection toolbar actions, which pass it to the presenter, and
 * hideActionBarOverlayAndResetListView, which clears the selection flags on it. Menu items exist
 * only after onCreateOptionsMenu, so toolbar titles wait until then.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.VerseArrayAdapter;
import drarano.project.bible.app.chooseVerse.ChoseBibleContainerFragment;
import drarano.project.bible.app.note.NoteFragment;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.utils.AppStartUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The reading screen: the verses of the current chapter, a bottom bar to move between chapters and
 * open the settings and audio popups, and toolbar items for search, translation and address.
 */
public class BibleFragmentNew extends Fragment implements MVP_Bible.RequiredViewOps, View.OnClickListener,
        BibleToolBar.BibleToolBarDelegate,
        BibleQueryTextListener.BibleQueryTextListenerDelegate,
        SearchResultPopup.SearchResultPopupDelegate,
        PopupShowSetting.PopupSettingDelegate,
        PopupShowMedia.PopupShowMediaDelegate {

    /**
     * Null until the first onCreateView; it stays set while this fragment instance lives, so a
     * view rebuilt after the back stack pops keeps the same chapter state.
     */
    private MVP_Bible.ProvidedPresenterOps mPresenter;

    private ViewGroup layoutBottomBar;
    private ListView lvVerse;
    private VerseArrayAdapter adapter;
    // The adapter's own list: refreshAdapter refills it with each chapter's verses.
    private ArrayList<VerseObj> verses;
    private BibleToolBar bibleToolBar;
    /**
     * Guards show and hide so each runs only on a real change; onCreateView resets it because
     * every new view gets a new BibleToolBar.
     */
    private boolean isBibleToolBarShown = false;

    /**
     * Null until onCreateOptionsMenu runs; refreshToolbar and refreshSearchViewAndListView check
     * for that.
     */
    private MenuItem menuAddress, menuTranslation, menuSearch;
    /**
     * Starts without a cursor; each cursor given to onQueryTextChange must have a "kinh_thanh"
     * column, which both the row binding and onSuggestionClick read.
     */
    private SimpleCursorAdapter suggestionAdapter;

    /**
     * The dialog and the two popups are created on first use and then reused.
     */
    private TranslationSelectionDialog translationSelectionDialog;
    private SearchResultPopup searchResultPopup;
    private PopupShowMedia popupShowMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and the search, translation and
        // address items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bible, container, false);
        layoutBottomBar = (ViewGroup) rootView.findViewById(R.id.layoutBottomBar);
        lvVerse = (ListView) rootView.findViewById(R.id.lvVerse);
        lvVerse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter gets the row view and its position and decides how the tap changes
                // the selection.
                mPresenter.onClickVerseItem(parent, view, position);
            }
        });
        rootView.findViewById(R.id.btnPreviousChapter).setOnClickListener(this);
        rootView.findViewById(R.id.btnNextChapter).setOnClickListener(this);
        rootView.findViewById(R.id.btnSetting).setOnClickListener(this);
        rootView.findViewById(R.id.btnAudio).setOnClickListener(this);

        // The selection bar covers the bottom bar, so it takes the bottom bar's height.
        bibleToolBar = new BibleToolBar((AppCompatActivity) getActivity(), rootView,
                layoutBottomBar.getLayoutParams().height, this);
        isBibleToolBarShown = false;

        // The presenter is built only after lvVerse and the bottom bar are found, since the
        // chapter is loaded into this view while setUpMVP runs.
        if (mPresenter == null) {
            setUpMVP();
        } else {
            // Coming back from another screen: the presenter keeps the current chapter.
            lvVerse.setAdapter(adapter);
            // Verse marks count from 1 and list positions from 0, so verse 5 selects position 4;
            // the same shift is used wherever a verse number scrolls the list.
            lvVerse.setSelection(mPresenter.getVerseMarkNumber() - 1);
        }
        // Applied on every new view, because the stored colour setting can change while another
        // screen is shown.
        applyTextColorSetting();
        return rootView;
    }

    /**
     * Setup the Model View Presenter pattern architecture
     */
    private void setUpMVP() {
        BiblePresenter presenter = new BiblePresenter(this);
        BibleModel model = new BibleModel(presenter);
        // Assigned before the model, because setModel loads the chapter into this view.
        mPresenter = presenter;
        presenter.setModel(model);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bible, menu);
        menuAddress = menu.findItem(R.id.menuAddress);
        menuTranslation = menu.findItem(R.id.menuTranslation);
        menuSearch = menu.findItem(R.id.menuSearch);

        // The menu item's action view must be the support SearchView, or this cast fails.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuSearch);
        searchView.setQueryHint("Tìm kiếm không dấu");
        // Binds the "kinh_thanh" column of each suggestion row to txtSuggestItem.
        suggestionAdapter = new SimpleCursorAdapter(getActivity(), R.layout.search_suggest_item, null,
                new String[]{"kinh_thanh"}, new int[]{R.id.txtSuggestItem}, 0);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnQueryTextListener(new BibleQueryTextListener(getActivity(), this));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true consumes the event, so moving focus onto a suggestion leaves the
                // query unchanged.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                MatrixCursor cursor = (MatrixCursor) suggestionAdapter.getItem(position);
                // Passing false fills the box with the suggestion's text without submitting it, so
                // the user still has to submit the search.
                searchView.setQuery(cursor.getString(cursor.getColumnIndex("kinh_thanh")), false);
                return true;
            }
        });
        // The menu can be built after the chapter has loaded; this fills in the titles that
        // loadDataForVerseListView could not set while the items were null.
        refreshToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAddress:
                mPresenter.onClickChapterAddressMenu();
                return true;
            case R.id.menuTranslation:
                mPresenter.onClickTranslationNameMenu();
                return true;
        }
        // Any other item, such as search, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The presenter's chapter moves can throw JSONException; here it is only printed, so a
        // failed move leaves the screen as it was.
        try {
            switch (v.getId()) {
                case R.id.btnPreviousChapter:
                    mPresenter.onClickPreviousChapter();
                    break;
                case R.id.btnNextChapter:
                    mPresenter.onClickNextChapter();
                    break;
                case R.id.btnSetting:
                    mPresenter.onClickShowDialogSetting();
                    break;
                case R.id.btnAudio:
                    if (popupShowMedia == null) {
                        // Anchored on the bottom bar and kept afterwards, so
                        // refreshMediaController can reach it after later chapter changes.
                        popupShowMedia = new PopupShowMedia(getActivity(), layoutBottomBar, this);
                    }
                    popupShowMedia.show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current translation and the current book and chapter in the toolbar.
     */
    private void refreshToolbar() {
        // Both menu items are inflated together, so checking menuAddress covers menuTranslation as
        // well.
        if (menuAddress != null && mPresenter != null) {
            menuAddress.setTitle(getChapterAddress());
            menuTranslation.setTitle(mPresenter.getTranslation().getShortName());
        }
    }

    /**
     * Low light (setting 2) reads white text on black; the verse rows take their text colour from
     * the same setting.
     */
    private void applyTextColorSetting() {
        // Falls back to 1 when nothing is stored; only the value 2 turns the background black, and
        // any other value gives white.
        int setting = AppStartUtils.loadIntReferences(getActivity(), "KEY_SETTING_TEXT_COLOR", 1);
        lvVerse.setBackgroundColor(setting == 2 ? Color.BLACK : Color.WHITE);
    }

    /**
     * Called by TranslationSelectionDialog with the translation the user picked.
     */
    public void onClickTranslationItem(TranslationObj translation) throws JSONException {
        mPresenter.onClickTranslationItem(translation);
    }

    /**
     * Called by ChoseBibleContainerFragment when a verse has been chosen.
     */
    public void onChoseAddress(String bookId, int chapterOrder, int verseMark) throws JSONException {
        mPresenter.reloadDataAfterChoseAddress(bookId, chapterOrder, verseMark);
    }

    private void showOnContentFrame(Fragment fragment) {
        // Adding to the back stack lets the back key, or ChoseBibleContainerFragment's
        // popBackStack, return here; the view is destroyed but the instance and its presenter
        // remain, which onCreateView's else branch relies on.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    //--------------------------------------------------------------- RequiredViewOps
    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void startSearchingBible(String translationShortName, String searchText) throws JSONException {
        if (searchResultPopup == null) {
            searchResultPopup = new SearchResultPopup(getActivity(), this);
        }
        // beginSearching takes the search text first and the short name second, the reverse of
        // this method's parameters.
        searchResultPopup.beginSearching(searchText, translationShortName);
    }

    @Override
    public void showDialogSetting() {
        // Unlike the audio popup, a new settings popup is built on each call.
        new PopupShowSetting(getActivity(), layoutBottomBar, this).show();
    }

    @Override
    public void navigateToChoseBookBible() {
        BookObj book = mPresenter.getBook();
        ChapterObj chapter = mPresenter.getChapter();
        // Passes the chooser the current translation, book id and order, chapter, the chapter's
        // verse count and the marked verse, so it opens at the current address.
        showOnContentFrame(ChoseBibleContainerFragment.newInstance(mPresenter.getTranslation().getShortName(),
                book.getId(), book.getOrder(), chapter.getOrder(), chapter.getVerses().size(),
                mPresenter.getVerseMarkNumber()));
    }

    @Override
    public void navigateToCreateNoteFragment(ArrayList<NoteVerseObj> arrayComposeNote) {
        // A copy, because the presenter empties its list when this screen resumes.
        showOnContentFrame(NoteFragment.newInstance(new ArrayList<NoteVerseObj>(arrayComposeNote)));
    }

    @Override
    public void loadDataForVerseListView(ArrayList<VerseObj> results) {
        verses = results;
        // The verses field points at the list the adapter was built with, so selection and
        // highlight flags set on verses show in the rows.
        adapter = new VerseArrayAdapter(getActivity(), R.layout.list_item_verse, verses);
        lvVerse.setAdapter(adapter);
        lvVerse.setSelection(mPresenter.getVerseMarkNumber() - 1);
        refreshToolbar();
    }

    @Override
    public void reloadDataForVerseListView(ArrayList<VerseObj> results, int verseClick) {
        // The adapter is kept and refilled rather than rebuilt; verseClick is a 1-based verse
        // number.
        adapter.refreshAdapter(results);
        lvVerse.setSelection(verseClick - 1);
        refreshToolbar();
    }

    @Override
    public void reloadDataForVerseListViewAfterHighlight(ArrayList<VerseObj> results) {
        // results is the adapter's own list, so a redraw is enough.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showActionBarOverlay() {
        // Later verse taps call this again; the check stops the toolbar from being shown twice.
        if (!isBibleToolBarShown) {
            bibleToolBar.show();
            isBibleToolBarShown = true;
        }
    }

    @Override
    public void hideActionBarOverlayAndResetListView() {
        if (isBibleToolBarShown) {
            bibleToolBar.hide();
            isBibleToolBarShown = false;
        }
        // Only selected verses are toggled, which clears every selection flag in the chapter and
        // leaves the others alone.
        for (VerseObj verse : verses) {
            if (verse.isSelected()) verse.toggleChecked();
        }
        // The adapter draws every row without underline once its verse is no longer selected.
        adapter.notifyDataSetChanged();
        // Called after the list is cleared, so the presenter can reset its own selection state to
        // match.
        mPresenter.resetBibleListView();
    }

    @Override
    public void showBibleNavigateBar() {
        layoutBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBibleNavigateBar() {
        // GONE removes the bar from the layout, so the list takes its space.
        layoutBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshMediaController(boolean isMediaChapter) {
        // Does nothing if the audio popup was never opened.
        if (popupShowMedia != null) {
            popupShowMedia.refreshMedia(isMediaChapter);
        }
    }

    @Override
    public void showTranslationSelectingDialog(TranslationObj translation) {
        if (translationSelectionDialog == null) {
            translationSelectionDialog = new TranslationSelectionDialog(getActivity());
        }
        translationSelectionDialog.show(translation);
    }

    @Override
    public void refreshSearchViewAndListView(int verseNumber) {
        if (menuSearch != null) {
            // After a search result is chosen, the expanded search box is closed before the list
            // jumps to the verse.
            MenuItemCompat.collapseActionView(menuSearch);
        }
        lvVerse.setSelection(verseNumber - 1);
    }

    //--------------------------------------------------------------- BibleToolBarDelegate
    @Override
    public void onClickCopyTextToClipboard() {
        // The presenter gets the whole chapter, with each verse's selection flag, not only the
        // selected verses.
        mPresenter.onClickCopyTextToClipboard(verses);
    }

    @Override
    public void onclickCreateNote() {
        mPresenter.onClickCreateNote(verses);
    }

    @Override
    public void onClickHighlight() {
        mPresenter.onClickHighlight(verses);
    }

    @Override
    public void hideToolBarAfterClickAction() {
        // After an action, the toolbar closes and the selection clears the same way as when it is
        // dismissed.
        hideActionBarOverlayAndResetListView();
    }

    //--------------------------------------------------------------- search
    @Override
    public void onQueryTextSubmit(String query) throws JSONException {
        mPresenter.onSubmitSearchText(query);
    }

    @Override
    public void onQueryTextChange(MatrixCursor cursor) {
        // CursorAdapter.changeCursor closes the previous cursor, so each new suggestion cursor
        // replaces the old one without a leak.
        suggestionAdapter.changeCursor(cursor);
    }

    @Override
    public void onSelectedItemVerseSearching(VerseObj verse) throws JSONException {
        mPresenter.onClickVerseSearchItem(verse);
    }

    //--------------------------------------------------------------- settings
    @Override
    public int getSettingTextSize() {
        return mPresenter.getTextSizeSetting();
    }

    @Override
    public void refreshBibleWithNewTextSize(int newTextSize) {
        // The size is saved first, then the rows are redrawn so they pick up the new size.
        mPresenter.saveTextSizeSetting(newTextSize);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setWhileToBlack() {
        // Both colour callbacks re-read the stored setting, so they behave the same; the
        // background and the row text follow whatever was saved.
        applyTextColorSetting();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setBlackToWhite() {
        applyTextColorSetting();
        adapter.notifyDataSetChanged();
    }

    //--------------------------------------------------------------- audio
    @Override
    public void onClickMediaNextButton() throws JSONException {
        // The media buttons move between chapters exactly as the bottom-bar buttons do.
        mPresenter.onClickNextChapter();
    }

    @Override
    public void onClickMediaPreviousButton() throws JSONException {
        mPresenter.onClickPreviousChapter();
    }

    /**
     * The chapter's audio path under the popup's root URL: <short name>/<book id>/<chapter>.mp3
     */
    @Override
    public String getChapterMediaUrl() {
        // For example, short name "ABC", book id "b1" and chapter 3 give "ABC/b1/3.mp3".
        return mPresenter.getTranslation().getShortName() + "/" + mPresenter.getBook().getId() + "/"
                + mPresenter.getChapter().getOrder() + ".mp3";
    }

    @Override
    public String getChapterAddress() {
        // Book name followed by the chapter order; for example, chapter 3 of a book named "Name"
        // gives "Name 3".
        return mPresenter.getBook().getName() + " " + mPresenter.getChapter().getOrder();
    }

    @Override
    public String getTranslationName() {
        // The full translation name, a dash, then the chapter address.
        return mPresenter.getTranslation().getName() + " - " + getChapterAddress();
    }
}
