package drarano.project.bible.app.chooseVerse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import drarano.project.bible.R;
import drarano.project.bible.adapter.ChoseVersePagerAdapter;
import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.dataprovider.BookObj;

import org.json.JSONException;

/**
 * Holds the book, chapter and verse pages of the address chooser and the address chosen so far;
 * choosing a verse takes the reading screen there.
 */
public class ChoseBibleContainerFragment extends Fragment {
    /**
     * The address chosen so far. It starts at the reading screen's place and changes as a book and
     * then a chapter are tapped.
     */
    private String shortName;
    private String bookId;
    private int bookOrder;
    private int chapterOrder;
    private int verseMark;
    private ViewPager viewPager;
    private ChoseVersePagerAdapter pagerAdapter;

    /**
     * verseCount is the verse count of the starting chapter, and only the pager uses it.
     */
    public static ChoseBibleContainerFragment newInstance(String shortName, String bookId, int bookOrder,
                                                          int chapterOrder, int verseCount, int verseMark) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", shortName);
        args.putString("KEY_BOOK_ID", bookId);
        args.putInt("KEY_BOOK_ORDER", bookOrder);
        args.putInt("KEY_CHAPTER_NUMBER", chapterOrder);
        args.putInt("KEY_VERSE_COUNT", verseCount);
        args.putInt("KEY_VERSE_MARK", verseMark);
        ChoseBibleContainerFragment fragment = new ChoseBibleContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be created through newInstance, because the arguments are read without a null
        // check.
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        bookId = getArguments().getString("KEY_BOOK_ID");
        bookOrder = getArguments().getInt("KEY_BOOK_ORDER");
        chapterOrder = getArguments().getInt("KEY_CHAPTER_NUMBER");
        verseMark = getArguments().getInt("KEY_VERSE_MARK");
        // Last, because it creates the pages restored from a saved state, which read these fields.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chose_bible, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpChoseBible);
        pagerAdapter = new ChoseVersePagerAdapter(getChildFragmentManager(), shortName, bookId, chapterOrder,
                getArguments().getInt("KEY_VERSE_COUNT"), verseMark);
        viewPager.setAdapter(pagerAdapter);
        return rootView;
    }

    public int getBookOrder() {
        return bookOrder;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getVerseMark() {
        return verseMark;
    }

    /**
     * A book was tapped: the chapter page shows that book's chapters and comes to the front.
     */
    public void goToChoseChapter(BookObj book) throws JSONException {
        bookId = book.getId();
        bookOrder = book.getOrder();
        // A new book starts at its first chapter and verse.
        chapterOrder = 1;
        verseMark = 1;
        // Page 1 holds the chapters and page 2 holds the verses. A page that has not been made yet
        // comes back null and has nothing to refresh.
        ChapterFragment chapterFragment = (ChapterFragment) pagerAdapter.getRegisteredFragment(1);
        if (chapterFragment != null) chapterFragment.reFreshFragment(bookId);
        viewPager.setCurrentItem(1);
    }

    /**
     * A chapter was tapped: the verse page shows that chapter's verses and comes to the front.
     */
    public void goToChoseVerse(int chapterOrder) throws JSONException {
        this.chapterOrder = chapterOrder;
        verseMark = 1;
        VerseFragment verseFragment = (VerseFragment) pagerAdapter.getRegisteredFragment(2);
        if (verseFragment != null) verseFragment.reFreshFragment(bookId, chapterOrder);
        viewPager.setCurrentItem(2);
    }

    /**
     * A verse was tapped: the reading screen opens at the chosen book, chapter and verse.
     */
    public void setVerseNumber(int verseNumber) throws JSONException {
        verseMark = verseNumber;
        // Found by the tag the main activity adds the reading screen under, in the same fragment
        // manager.
        BibleFragmentNew bibleFragment = (BibleFragmentNew) getFragmentManager()
                .findFragmentByTag(BibleFragmentNew.class.getName());
        // The presenter is moved first. Popping the back stack then rebuilds the reading view,
        // which shows the presenter's chapter and verse.
        bibleFragment.onChoseAddress(bookId, chapterOrder, verseMark);
        getFragmentManager().popBackStack();
    }
}
