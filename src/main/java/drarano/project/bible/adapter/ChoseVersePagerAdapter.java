/*
 * Pages for choosing a verse in three steps, book, chapter and verse, built from the fields given
 * at construction. getItem creates a page's fragment, and getItem and instantiateItem both record
 * it by position in registeredFragments. destroyItem removes the entry, so getRegisteredFragment
 * returns only live pages. The Context constructor takes the book id and chapter order from the
 * application's BibleManager but leaves shortName null and the verse count and mark at 0.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import drarano.project.bible.app.chooseVerse.BookFragment;
import drarano.project.bible.app.chooseVerse.ChapterFragment;
import drarano.project.bible.app.chooseVerse.VerseFragment;
import drarano.project.bible.dataprovider.BibleManager;

public class ChoseVersePagerAdapter extends FragmentStatePagerAdapter {

    String bookId, shortName;
    int chapterOrder, book;
    int verseCount, verseMark;

    /**
     * Live fragments by page position, used so callers can reach the current page's fragment.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public ChoseVersePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The application context must be the BibleManager that holds the currently selected book
        // and chapter.
        BibleManager bibleManager = (BibleManager) context.getApplicationContext();
        bookId = bibleManager.getBookObj().getId();
        chapterOrder = bibleManager.getChapterObj().getOrder();
    }

    public ChoseVersePagerAdapter(FragmentManager fm, String shortName, String bookId, int chapterOrder, int verseCount, int verseMark) {
        super(fm);
        this.shortName = shortName;
        this.bookId = bookId;
        this.chapterOrder = chapterOrder;
        this.verseCount = verseCount;
        this.verseMark = verseMark;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays a blank fragment for any position other than 0 to 2, which getCount keeps from
        // being requested.
        Fragment fragment = new Fragment();
        switch (position) {
            case 0: {
                fragment = BookFragment.newInstance(shortName);
                break;
            }
            case 1: {
                fragment = ChapterFragment.newInstance(shortName, bookId, chapterOrder);
                break;
            }
            case 2: {
                fragment = VerseFragment.newInstance(shortName, verseCount, verseMark);
                break;
            }
        }
        // Records the new fragment here too, so it can be found as soon as it is built.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three pages, matching the three cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
            case 0: {
                title = "Sách";
                break;
            }
            case 1: {
                title = "Đoạn";
                break;
            }
            case 2: {
                title = "Câu";
                break;
            }
            default: {
                // Any other position falls back to the base adapter's title.
                title = super.getPageTitle(position);
                break;
            }
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A registered fragment is returned directly, skipping the state adapter's own
        // instantiation for that position. A fragment restored from a saved state doesn't pass
        // through getItem, so it is tracked here.
        Fragment fragment = registeredFragments.get(position);
        if (fragment == null)
            fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropped after the base adapter removes the page, so getRegisteredFragment returns null
        // for destroyed pages.
        registeredFragments.remove(position);
    }


    /**
     * Returns null for a page that isn't currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public Fragment getActiveFragment(ViewPager container, int position) {
        // The state adapter adds its fragments without tags, so they are looked up where
        // instantiateItem tracks them.
        return getRegisteredFragment(position);
    }


}
