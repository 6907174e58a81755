/*
 * Reads translation metadata from the JSON file Bible/Bibles.txt under the app's internal files
 * directory and turns each entry into a TranslationObj. The file holds one JSON object whose keys
 * are looked up as short names. Each value carries the eight fields named by the KEY_ constants.
 * Listing all entries, fetching one by key and listing the downloaded ones all funnel through
 * getTranslationFromJsonObj. The downloaded list comes from the names of the subfolders under
 * Bible, each resolved through the same file, and every public call rereads that file, so a
 * missing key or malformed JSON surfaces as a JSONException.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;

import drarano.project.bible.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationProvider {
	
	/**
	 * Field names expected in each translation entry; getTranslationFromJsonObj reads all eight,
	 * so every entry must carry every one of them.
	 */
	private static String KEY_SHORT_NAME = "short_name";
	private static String KEY_NAME = "name";
	private static String KEY_AUTHOR = "author";
	private static String KEY_PUBLISHING = "publishing";
	private static String KEY_LANGUAGE = "language";
	private static String KEY_COPYRIGHT = "copyright";
	private static String KEY_AUDIO = "audio";
	private static String KEY_INTRO = "intro";

	private Context mContext;
	
	public TranslationProvider(Context context) {
		mContext = context;
	}
	
    public ArrayList<TranslationObj> getAllTranslation() throws JSONException {
    	ArrayList<TranslationObj> translationArr = new ArrayList<TranslationObj>();
    	
    	// If the read yields null, as tested below, the result is an empty list rather than an
    	// exception.
    	String jsonFilePath = mContext.getFilesDir().toString() + "/Bible" + File.separator + "Bibles.txt";
    	String jsonString = FileManager.getJsonDataFromStorageWithPath(jsonFilePath);
		
		if(jsonString != null) {			
			JSONObject translationArrObj = new JSONObject(jsonString);		
			Iterator<?> iterator = translationArrObj.keys();			
			while(iterator.hasNext()){
				// Only the values are used; each is fetched as a JSON object, so a value of any
				// other JSON type fails the whole call.
				String key = (String)iterator.next();
				JSONObject translationObj = translationArrObj.getJSONObject(key);
				
				translationArr.add(getTranslationFromJsonObj(translationObj));
			}
		}
			
		return translationArr;
    }
    
    public TranslationObj getTranslationByShortName(String shortNameKey) throws JSONException {
    	TranslationObj translation = null;
    	
    	String jsonFilePath = mContext.getFilesDir().toString() + "/Bible" + File.separator + "Bibles.txt";
    	String jsonString = FileManager.getJsonDataFromStorageWithPath(jsonFilePath);
		
		if(jsonString != null) {			
			JSONObject translationArrObj = new JSONObject(jsonString);		
			Iterator<?> iterator = translationArrObj.keys();			
			// This only checks that the file has at least one entry; getJSONObject then throws
			// JSONException when shortNameKey is not a key, so an unknown name fails rather than
			// returning null. Null comes back only when the file can't be read or holds an empty
			// object.
			if(iterator.hasNext()){
				JSONObject translationObj = translationArrObj.getJSONObject(shortNameKey);
				
				translation = getTranslationFromJsonObj(translationObj);
			}
		}
			
		return translation;
    }
    
    private TranslationObj getTranslationFromJsonObj(JSONObject translationObj) throws JSONException {
    	String shortName = translationObj.getString(KEY_SHORT_NAME);
    	String name = translationObj.getString(KEY_NAME);
    	String author = translationObj.getString(KEY_AUTHOR);
    	String publishing = translationObj.getString(KEY_PUBLISHING);
    	String language = translationObj.getString(KEY_LANGUAGE);
    	String copyright = translationObj.getString(KEY_COPYRIGHT);
    	// getString and getBoolean throw JSONException when a key is absent, so one incomplete
    	// entry aborts the caller's whole listing.
    	boolean isAudio = translationObj.getBoolean(KEY_AUDIO);
    	boolean isIntro = translationObj.getBoolean(KEY_INTRO);	
    	
    	TranslationObj translation = new TranslationObj();
    	translation.setShortName(shortName);
    	translation.setName(name);
    	translation.setAuthor(author);
    	translation.setPublishing(publishing);
    	translation.setLanguage(language);
    	translation.setCopyright(copyright);
    	translation.setAudio(isAudio);
    	translation.setIntro(isIntro);
    	
    	return translation;
    }
    
    public ArrayList<TranslationObj> getAllDownloadedTranslation() throws JSONException {
    	ArrayList<TranslationObj> translationObjs = new ArrayList<TranslationObj>();
    	
    	String appFolderPath = mContext.getFilesDir().toString() + "/Bible";    	
    	// Each subfolder name is taken as a translation short name, matching the keys of
    	// Bibles.txt.
    	ArrayList<String> shortNameDownloadedArr = FileManager.getAllSubFolderNameInFolder(appFolderPath);
    	
    	for(String shortName : shortNameDownloadedArr) {
    		// The folder named RVV11 is left out of the result. Every other name is looked up in
    		// Bibles.txt, so a folder with no entry there throws, and an unreadable Bibles.txt
    		// adds null elements.
    		if(!shortName.equals("RVV11")) {
	    		TranslationObj translationObj = getTranslationByShortName(shortName);
	    		translationObjs.add(translationObj);
    		}
    	}

		return translationObjs;
    }
}
