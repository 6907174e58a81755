/*
 * Reads one chapter of a translation from the JSON array file
 * Bible/<shortTransName>/<bookId>-<chapter>.txt under the files directory, each element holding
 * id, title and content. getChapterByOrder turns the array into a ChapterObj for display, merging
 * each verse's highlight from VerseHighlightProvider. searchTextInChapter scans the same file and
 * returns standalone result verses, comparing against the plain text from
 * removeNoteAndHtmlFromVerse.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;

import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ChapterProvider {

	Context mContext;
	private static String KEY_ID = "id";
	private static String KEY_TITLE = "title";
	private static String KEY_CONTENT = "content";
	/**
	 * Non-greedy, so "[note]a[/note] x [note]b[/note]" gives two matches and keeps " x "; without
	 * DOTALL the dot stops at line breaks, so a note spanning lines is not matched.
	 */
	private static String NOTE_PATTERN = "\\[note\\].*?\\[/note\\]";

	private VerseHighlightProvider verseHighlightProvider;

	public ChapterProvider(Context mContext) {
		this.mContext = mContext;

		verseHighlightProvider = new VerseHighlightProvider();
	}

	public ChapterObj getChapterByOrder(String shortTransName, String bookId,
			int chapter) throws JSONException {
		ChapterObj chapterObj = null;
		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + bookId + "-"
				+ chapter + ".txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		// Returns null when no file content is read; an empty array gives a chapter with no
		// verses.
		if (jsonString != null) {
			chapterObj = new ChapterObj();
			ArrayList<VerseObj> verseList = new ArrayList<VerseObj>();

			JSONArray verseArr = new JSONArray(jsonString);
			JSONObject verseJson = new JSONObject();
			for (int i = 0; i < verseArr.length(); i++) {
				verseJson = verseArr.getJSONObject(i);

				String id = verseJson.getString(KEY_ID);
				String title = verseJson.getString(KEY_TITLE);
				String content = verseJson.getString(KEY_CONTENT);

				// Verse order is the 1-based array position, and the highlight lookup is keyed on
				// that position rather than on the verse id.
				int verseOrder = i + 1;
				VerseObj verseObj = new VerseObj();
				verseObj.setId(id);
				verseObj.setTitle(title);
				verseObj.setContent(content);
				verseObj.setOrder(verseOrder);

				// Get verse highlight color
				NoteVerseObj highlightObj = verseHighlightProvider
						.getVerseHighlightColor(shortTransName, bookId,
								chapter, verseOrder);
				// getVerseHighlightColor must return an object with a non-null color; an empty
				// string means no highlight and leaves the VerseObj defaults.
				if (!highlightObj.getHighlightColor().equals("")) {
					verseObj.setHighLight(true);
					verseObj.setHighLightColor(highlightObj
							.getHighlightColor());
					verseObj.setIdHighlightVerse(highlightObj.get_id());
				}

				verseList.add(verseObj);
			}

			chapterObj.setOrder(chapter);
			chapterObj.setVerses(verseList);
		}

		return chapterObj;
	}

	/**
	 * Search text in chapter and show result text
	 */
	public ArrayList<VerseObj> searchTextInChapter(String searchText,
			String shortTransName, BookObj bookObj, int chapter)
			throws JSONException {

		ArrayList<VerseObj> searchResultList = new ArrayList<VerseObj>();
		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + bookObj.getId()
				+ "-" + chapter
				+ ".txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		if (jsonString != null) {

			JSONArray verseArr = new JSONArray(jsonString);
			JSONObject verseJson = new JSONObject();
			for (int i = 0; i < verseArr.length(); i++) {
				verseJson = verseArr.getJSONObject(i);

				String id = verseJson.getString(KEY_ID);
				String title = verseJson.getString(KEY_TITLE);
				String content = verseJson.getString(KEY_CONTENT);
				int verseOrder = i + 1;

				// Remove embedded notes and html in verse content
				String origText = removeNoteAndHtmlFromVerse(content);
				String rawText = StringUtils.stripAccents(origText);
				// Only the verse text is normalised here; searchText is compared as given, so the
				// caller must pass it already in stripped, lowercase form. It is a substring test,
				// so a verse appears once however often the text occurs.
				if (rawText.toLowerCase().contains(searchText)) {
					VerseObj verse = new VerseObj();
					verse.setId(id);
					verse.setTitle(title);
					// Stores the note- and tag-free text with its accents kept, not the normalised
					// text used for matching.
					verse.setContent(origText);
					verse.setOrder(verseOrder);
					verse.setBookId(bookObj.getId());
					verse.setBookName(bookObj.getName());
					verse.setBookOrder(bookObj.getOrder());
					verse.setCountChapter(bookObj.getChapterCount());
					verse.setChapterNumber(chapter);

					searchResultList.add(verse);
				}
			}

		}

		return searchResultList;

	}

	/**
	 * Remove embedded note "[note][/note]" in verse and Html
	 * 
	 * @param verseContent
	 * @return String
	 */
	public String removeNoteAndHtmlFromVerse(String verseContent) {
		// Every note match is removed, then Jsoup parses the rest as HTML and text() returns the
		// visible text with whitespace collapsed. Example: "In <b>the</b>[note]n1[/note]
		// beginning" becomes "In <b>the</b> beginning" and then "In the beginning".
		String replaceText = verseContent;
		String replaceNoteString = "";
		Pattern pattern = Pattern.compile(NOTE_PATTERN);
		Matcher matcher = pattern.matcher(verseContent);
		while (matcher.find()) {
			replaceText = replaceText.replace(matcher.group(),
					replaceNoteString);
		}

		String origText = "";
		Document document = Jsoup.parse(replaceText);
		origText = document.text();
		return origText;
	}

}
