/*
 * Drives the verse chooser and the translation dialog through the real app under Robolectric. Each
 * test starts the app with BibleApp.start and opens the chooser from the toolbar's address item.
 * It then taps book rows and numbered buttons, found by the text they show. Every tap is followed
 * by BibleApp.idle, so posted work and page switches are done before the next lookup. Pages are
 * read through ChoseVersePagerAdapter, and the chooser is the fragment in content_frame, so the
 * assertions see the state the screen holds.
 */
package drarano.project.bible;

import static drarano.project.bible.BibleApp.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.adapter.ChoseVersePagerAdapter;
import drarano.project.bible.app.chooseVerse.ChapterFragment;
import drarano.project.bible.app.chooseVerse.ChoseBibleContainerFragment;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a book, chapter and verse, and switching translation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAndTranslationTest {

    @Test
    public void choosingAVerseOpensItsChapterThere() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        ViewPager pager = openChooser(activity);
        // The three pages are book, chapter and verse in that order; buttons and tapButton below
        // index pages by this order.
        assertEquals("Sách", pager.getAdapter().getPageTitle(0));
        assertEquals("Đoạn", pager.getAdapter().getPageTitle(1));
        assertEquals("Câu", pager.getAdapter().getPageTitle(2));

        // Book Giăng, then chapter 1 on page 1, then verse 2 on page 2; the verse tap closes the
        // chooser and the verse list shows again.
        tapBook(activity, "Giăng");
        tapButton(pager, 1, "1");
        tapButton(pager, 2, "2");

        assertEquals("Giăng 1", address(activity));
        assertTrue(BibleApp.verses(activity).isShown());
        // The chooser opens again at the verse chosen.
        openChooser(activity);
        // Reopening the chooser keeps the verse tapped last, here 2, as its mark.
        assertEquals(2, chooser(activity).getVerseMark());
    }

    @Test
    public void theChapterAndVersePagesFollowTheBookAndChapterTapped() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        ViewPager pager = openChooser(activity);
        // The sample data is small: the chapter page starts with three buttons, for the book open
        // at start.
        assertEquals(3, buttons(pager, 1).size());

        // A book tap moves the pager to the chapter page and rebuilds it for that book: Khải-huyền
        // has two chapters here and book order 66.
        tapBook(activity, "Khải-huyền");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, buttons(pager, 1).size());
        assertEquals(66, chooser(activity).getBookOrder());

        // Tapping chapter 2 moves on to the verse page, which then holds that chapter's three
        // verses.
        tapButton(pager, 1, "2");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, buttons(pager, 2).size());
        assertEquals(2, chooser(activity).getChapterOrder());

        // Another book and chapter rebuild the verse page again, now with five buttons.
        tapBook(activity, "Sáng-thế Ký");
        tapButton(pager, 1, "1");
        assertEquals(5, buttons(pager, 2).size());
    }

    @Test
    public void rebuiltChooserStillFollowsTheBookTapped() {
        ActivityController<NavigateMeterialActivity> controller = BibleApp.start();
        openChooser(controller.get());
        // As after a rotation: the pages come back from the saved state.
        NavigateMeterialActivity activity = controller.recreate().get();
        // recreate leaves posted work pending; idling lets the restored pages attach before the
        // pager is looked up.
        BibleApp.idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpChoseBible);
        // The chapter page must come back as a ChapterFragment from the saved state, or book taps
        // would have no page to update.
        assertTrue(((ChoseVersePagerAdapter) pager.getAdapter()).getActiveFragment(pager, 1) instanceof ChapterFragment);

        // A book tap on the rebuilt chooser must still reach the restored chapter page, which then
        // shows two buttons.
        tapBook(activity, "Khải-huyền");
        assertEquals(2, buttons(pager, 1).size());
    }

    @Test
    public void switchingTranslationKeepsTheChapter() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        // Moves to chapter 2 first, so the switch can be seen to keep the chapter instead of going
        // back to 1.
        activity.findViewById(R.id.btnNextChapter).performClick();
        // The first row's text in VI1934, kept to show that the switch changed the text.
        String verseInVI1934 = BibleApp.verseRow(activity, 0).getText().toString();

        pickTranslation(activity, "BD2011");
        assertEquals("BD2011", BibleApp.toolbarItem(activity, R.id.menuTranslation).getTitle());
        assertEquals("Sáng-thế Ký 2", address(activity));
        String verse = BibleApp.verseRow(activity, 0).getText().toString();
        // Row 0 must now hold the BD2011 text of verse 1 of the same chapter.
        assertTrue(verse, verse.startsWith("1 Công cuộc tạo dựng") && !verse.equals(verseInVI1934));

        // Picking the translation already in use does not switch again; it only shows a toast
        // naming it.
        pickTranslation(activity, "BD2011");
        assertEquals("Bạn đang xem Kinh Thánh Bản Dịch 2011", ShadowToast.getTextOfLatestToast());

        // Drawer item 2 shows a screen whose intro text must name the translation now in use.
        activity.onSelectDrawerItem(2);
        BibleApp.idle();
        String intro = ((TextView) activity.findViewById(R.id.txtIntroduce)).getText().toString();
        assertTrue(intro, intro.contains("Kinh Thánh Bản Dịch 2011"));
    }

    /**
     * performIdentifierAction runs the item's action as a tap would; the chooser is put in by that
     * action, so the pager is looked up only after idling.
     */
    private static ViewPager openChooser(NavigateMeterialActivity activity) {
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menuAddress, 0);
        BibleApp.idle();
        return (ViewPager) activity.findViewById(R.id.vpChoseBible);
    }

    private static ChoseBibleContainerFragment chooser(NavigateMeterialActivity activity) {
        // The cast holds only while the chooser is the fragment in content_frame.
        return (ChoseBibleContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void tapBook(NavigateMeterialActivity activity, String name) {
        ((ViewPager) activity.findViewById(R.id.vpChoseBible)).setCurrentItem(0);
        BibleApp.idle();
        tapRow((ListView) activity.findViewById(R.id.lvBookList), R.id.txtBookTitle, name);
    }

    /**
     * Taps the row of the list whose text view shows this text.
     */
    private static void tapRow(ListView list, int textId, String text) {
        // getView with a null convertView builds a fresh row for each position, so rows off screen
        // are matched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(textId)).getText().equals(text)) {
                // The row index serves as both position and id of the click.
                list.performItemClick(row, i, i);
                BibleApp.idle();
                return;
            }
        }
        // Fails at once when no row shows the text, instead of going on with the wrong screen.
        throw new AssertionError("No row " + text);
    }

    /**
     * The numbered buttons of a page of the chooser.
     */
    private static ArrayList<Button> buttons(ViewPager pager, int page) {
        ArrayList<Button> buttons = new ArrayList<>();
        // The walk starts at the root view of the fragment the adapter made for this page.
        collect(((ChoseVersePagerAdapter) pager.getAdapter()).getRegisteredFragment(page).getView(), buttons);
        return buttons;
    }

    private static void collect(View view, ArrayList<Button> buttons) {
        // Depth first, so buttons come in layout order; a Button is not a ViewGroup, so the walk
        // stops at it.
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), buttons);
        }
    }

    private static void tapButton(ViewPager pager, int page, String number) {
        for (Button button : buttons(pager, page)) {
            if (button.getText().toString().equals(number)) {
                button.performClick();
                BibleApp.idle();
                return;
            }
        }
        throw new AssertionError("No button " + number);
    }

    private static void pickTranslation(NavigateMeterialActivity activity, String shortName) {
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menuTranslation, 0);
        // The translation list lives in a dialog, so it is found in the latest dialog once the
        // toolbar action has run.
        BibleApp.idle();
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvVerssionList), R.id.txtVersionDescription, shortName);
    }
}
