/*
 * Runs a paged, sequential search over one translation, returning once at least five matching
 * verses are gathered. searchingVerseWithText walks books and chapters from a given starting
 * position, loads each chapter through ChapterProvider, cleans each verse with
 * removeNoteAndHtmlFromVerse, removes accents and tests for the search text. Matching verses get
 * their book and chapter data filled in, and the returned SearchObj records where the scan
 * stopped.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.utils.Utilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SearchingVerseProvider {


    private static String KEY_ID = "id";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";

    private static String NOTE_PATTERN = "\\[note\\].*?\\[/note\\]";

    private Context context;

    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;

    private ArrayList<BookObj> allBook;


    private int stopBookOrder = 1;

    private int stopChapterOrder = 1;

    public SearchingVerseProvider(Context context) throws JSONException {
        this.context = context;
        bookProvider = new BookProvider(this.context);
        chapterProvider = new ChapterProvider(this.context);

        allBook = bookProvider.getAllBookInTranslationWithShortName("VI1934");

    }

    public SearchObj searchingVerseWithText(String searchText, String shortName, int booKOrder, int chapterOrder, int page) throws JSONException {

        SearchObj searchObj = new SearchObj();

        ArrayList<VerseObj> result = new ArrayList<VerseObj>();
        searchObj.setVerseArr(result);

        // FOR BOOK
        for (int i = booKOrder; i <= allBook.size(); i++) {
            // Book and chapter orders are 1-based; only the first book scanned starts at
            // chapterOrder, since it is reset to 1 after each book.
            BookObj bookObj = allBook.get(i-1);
            // FOR CHAPTER
            for (int j = chapterOrder; j <= bookObj.getChapterCount(); j++) {
                ChapterObj chapterObj = chapterProvider.getChapterByOrder(shortName, bookObj.getId(), j);

                ArrayList<VerseObj> verseInChapter = chapterObj.getVerses();

                // FOR VERSE
                for (VerseObj verse : verseInChapter) {

                    String origText = removeNoteAndHtmlFromVerse(verse.getContent());
                    String rawText = Utilities.deAccent(origText);

                    // A plain substring test on accent-free text, so searchText's case and accents
                    // are used as given; the stored content becomes the cleaned text with accents
                    // kept.
                    if (rawText.contains(searchText)) {
                        verse.setContent(origText);

                        verse.setBookId(bookObj.getId());
                        verse.setBookName(bookObj.getName());
                        verse.setBookOrder(i);
                        verse.setCountChapter(bookObj.getChapterCount());


                        verse.setChapterNumber(j);

                        Log.i("LOG_APP", "FINDED: " + verse.getBookId() + " " + verse.getChapterNumber() + ":" + verse.getOrder());

                        result.add(verse);
                    }
                }
                // The limit is checked only after a whole chapter, so a batch can exceed five: 3
                // hits in one chapter then 4 in the next returns 7, stopping at the second
                // chapter.
                if (result.size() >= 5) {

                    searchObj.setVerseArr(result);
                    searchObj.setBookOrder(i);
                    searchObj.setChapterOrder(j);

                    Log.i("LOG_APP", "RETURN SEARCHING WITH COUNT: " + result.size());

                    return searchObj;
                }

            }
            chapterOrder = 1;
        }

        // Reaching the end leaves bookOrder and chapterOrder at their default 0 and isComplete
        // false.
        return searchObj;
    }


    public String removeNoteAndHtmlFromVerse (String verseContent) {

        String replaceNoteString = "";
        // The reluctant .*? makes each [note]...[/note] span match on its own, so text between two
        // notes in one verse is kept.
        Pattern pattern = Pattern.compile(NOTE_PATTERN);
        Matcher matcher = pattern.matcher(verseContent);

        String replaceText = verseContent;

        while (matcher.find()) {
            String foundNote = matcher.group();
            replaceText = replaceText.replace(foundNote, replaceNoteString);
        }

        // Jsoup parses the remainder as HTML and text() returns its text without tags, with
        // whitespace normalized.
        Document doc = Jsoup.parse(replaceText);
        String origText = doc.text();

        return origText;

    }



}
