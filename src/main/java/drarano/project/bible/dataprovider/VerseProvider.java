/*
 * Reads verse text from per-chapter JSON files stored at Bible/<shortName>/<bookId>-<chapter>.txt
 * under the app's files directory. Each file holds an array of objects with id, title and content.
 * A verse can be found by its id string or by its 1-based position; a NoteVerseObj lookup forwards
 * its translation, book, chapter and verse to the position lookup. getRawTextFromVerse turns
 * stored verse markup into plain, accent-stripped text, replacing regex matches such as note spans
 * first.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.Utilities;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class VerseProvider {

	private static String KEY_ID = "id";
	private static String KEY_TITLE = "title";
	private static String KEY_CONTENT = "content";
	
    /**
     * Matches one [note]...[/note] span; the lazy .*? stops at the nearest closing tag, so two
     * notes match separately, and the span cannot cross a line break.
     */
    private static String NOTE_PATTERN = "\\[note\\].*?\\[/note\\]";
    
	private Context mContext;
	
	public VerseProvider(Context context) {
		mContext = context;
	}
	
	public VerseObj getVerseById(String shortName, String bookId, int chapterOrder, String verseId) throws JSONException {
    	VerseObj verseObj = null;
    	
    	String jsonFilePath = mContext.getFilesDir().toString() + "/Bible" + File.separator + shortName + File.separator + bookId + "-" + chapterOrder + ".txt";
    	String jsonString = FileManager.getJsonDataFromStorageWithPath(jsonFilePath);

		if(jsonString != null) {			
			JSONArray verseArr = new JSONArray(jsonString);		
			JSONObject verseJson = new JSONObject();

			for(int i=0; i<verseArr.length(); i++){				
				verseJson = verseArr.getJSONObject(i);
				
				// Linear scan by id; the verse's order is its array index plus one, so the third
				// element reports order 3. No match, or an unreadable file, returns null.
				if(verseJson.getString(KEY_ID).equals(verseId))
				{
					String id = verseJson.getString(KEY_ID);
					String title = verseJson.getString(KEY_TITLE);
					String content = verseJson.getString(KEY_CONTENT);
					
					verseObj = new VerseObj();
					verseObj.setId(id);
					verseObj.setTitle(title);
					verseObj.setContent(content);
					verseObj.setOrder(i+1);
					
					return verseObj;
				}
			}			
		}
			
		return verseObj;
    }
	
	
	public VerseObj getVerseById(String shortName, String bookId, int chapterOrder, int verseNumber) throws JSONException {
    	VerseObj verseObj = null;
    	
    	String jsonFilePath = mContext.getFilesDir().toString() + "/Bible" + File.separator + shortName + File.separator + bookId + "-" + chapterOrder + ".txt";
    	String jsonString = FileManager.getJsonDataFromStorageWithPath(jsonFilePath);

		if(jsonString != null) {			
			JSONArray verseArr = new JSONArray(jsonString);		
			// Direct position lookup where verse 1 is index 0; a verseNumber outside 1 to the
			// array length makes getJSONObject throw JSONException.
			JSONObject verseJson = verseArr.getJSONObject(verseNumber - 1);
			
			if(verseJson != null) {
				String id = verseJson.getString(KEY_ID);
				String title = verseJson.getString(KEY_TITLE);
				String content = verseJson.getString(KEY_CONTENT);
				
				verseObj = new VerseObj();
				verseObj.setId(id);
				verseObj.setTitle(title);
				verseObj.setContent(content);
				verseObj.setOrder(verseNumber);
			}
		}
			
		return verseObj;
    }
	
	public VerseObj getVerseByNoteVerse(NoteVerseObj noteVerseObj) throws JSONException {
		String shortName = noteVerseObj.getTranslation().getShortName();
		String bookId = noteVerseObj.getBook().getId();
		int chapterNumber = noteVerseObj.getChapterNumber();
		int verseNumber = noteVerseObj.getVerseNumber();

		return getVerseById(shortName, bookId, chapterNumber, verseNumber);
	}
	
	/**
	 * regex and replaceNoteString come from the caller; for example \[note\].*?\[/note\] with an
	 * empty replacement turns a[note]x[/note]b into ab before tags are stripped.
	 */
	public String getRawTextFromVerse(String verseContent, String regex, String replaceNoteString) {
		Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(verseContent);
	    
	    String replaceText = verseContent;
	    while(matcher.find()){
	    	// Each match is replaced everywhere it occurs in the copy, while matching runs over
	    	// the untouched original, so the replacements never shift the positions the matcher is
	    	// scanning.
	    	replaceText = replaceText.replace(matcher.group(), replaceNoteString);
	    }	
	    
	    Spanned sp = Html.fromHtml(replaceText);
	    SpannableString ss = new SpannableString(sp);
	    // Jsoup keeps only the text of the HTML, dropping tags and decoding entities, and deAccent
	    // is applied to that text.
	    String rawText = Jsoup.parse(replaceText).text();
	    
	    rawText = Utilities.deAccent(rawText);
	    
		return rawText;
    }
}
