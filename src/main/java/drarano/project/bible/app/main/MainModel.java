package drarano.project.bible.app.main;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterObj;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.utils.BibleDataUtils;
import drarano.project.bible.utils.FileManager;
import drarano.project.bible.utils.ServerUtils;
import drarano.project.bible.utils.TransferData;

import java.io.IOException;

import org.json.JSONException;

/**
 * Operations provided by the Model layer to the Presenter.
 * This is where default data and bible settings are loaded.
 */
public class MainModel implements MVP_Main.ProvidedModelOps {

    private MVP_Main.RequiredPresenterOps mPresenter;
    private Context applicationContext;
    private Context activityContext;

    /**
     * Constructor with the Presented that implements the RequiredPresenterOps interface
     */
    public MainModel(MVP_Main.RequiredPresenterOps presenter) {
        // The contexts are read once, through the presenter, from its view. The presenter must
        // therefore already hold its view when this constructor runs.
        mPresenter = presenter;
        // Assign Application Context
        applicationContext = mPresenter.getApplicationContext();
        // Assign Activity Context
        activityContext = mPresenter.getActivityContext();

    }

    /**
     * Checking New Version Data
     * @param newVersionData version string received from the server
     * @return true if having new data else return false
     */
    @Override
    public boolean checkingNewVersionData(String newVersionData) {
        return BibleDataUtils.checkNewVersionDatabase(mPresenter.getActivityContext(), newVersionData);
    }
    
    /**
     * Get data version String from Server
     */
    @Override
    public void getDataVersionStringFromServer() {
        // Get instance of Async Task is Task HTTP Version Result From Server
        ServerUtils.TaskGetStringDataFromServer getStringVersionFromServerTask = new ServerUtils.TaskGetStringDataFromServer(activityContext, "http://files.example/Audio/mp3/bible/database/VersionDatabase.txt");
        // Set the Presenter as a delegate to the getStringVersionFromServerTask.
        getStringVersionFromServerTask.setDelegate((ServerUtils.GetStringDataFromServerDelegate)mPresenter);
        // Execute the getStringVersionFromServerTask
        getStringVersionFromServerTask.execute();
    }

    /**
     * Get new data from the Server
     */
    @Override
    public void getNewDatabaseFromServer() {
        // Get Path New Version Data
        String saveDataPath = activityContext.getFilesDir().toString() + "/HighlightDB.db";
        // Get instance of UpdateDataTask is Async Task Download Database From Server
        ServerUtils.UpdateDataTask updateDataTask = new ServerUtils.UpdateDataTask(activityContext, saveDataPath,
                "http://files.example/Audio/mp3/bible/database/DB.txt");
        // Set the Presenter as a delegate to updateDataTask
        updateDataTask.setDelegate((ServerUtils.NotifyDownloadDataTaskDelegate)mPresenter);
        // Execute updateDataTask
        updateDataTask.execute();
    }

    /**
     * Checking Database is Available or not.
     */
    @Override
    public boolean checkingDefaultDatabaseIsAvailable() {
        // Only the presence of the "Bible" folder is tested, not what it contains.
        return FileManager.checkFolderInInternalStorage(activityContext, "Bible");
    }

    /**
     * Save new data version to the App
     */
    @Override
    public void saveNewVersionReference(String newVersion) {
        // Stored under KEY_REFERENCE_DATA.
        AppStartUtils.saveStringPreferences(activityContext, "KEY_REFERENCE_DATA", newVersion);
    }

    /**
     * Load default data
     */
    @Override
    public void loadDefaultData() {
        // Delete data from default version
        FileManager.deleteFileFromInternalStorage(activityContext, "", "DB.db");

        // Coppy Default data from Asset to Storage
        FileManager.copyFileFromAssetToInternalStorage(activityContext, "", "HighlightDB.db");

        // check Bible folder is exists
        if (!FileManager.checkFolderInInternalStorage(activityContext, "Bible")){
            // Asset loading runs only while the "Bible" folder is missing. TransferData reports
            // back through the presenter's download delegate.
            Log.d("LOG_APP", "Load default Data ---");
            //load bible data from asset
            TransferData transferData = new TransferData(activityContext, (ServerUtils.NotifyDownloadDataTaskDelegate) mPresenter);
            // If execute throws, the error is only logged and the presenter is not told.
            try {
                transferData.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load Settings from the preferences
     * @throws JSONException
     */
    @Override
    public void loadBibleSettings() throws JSONException {
        Log.d("LOG_APP", "LOAD BIBLE SETTINGS ---");
        TranslationProvider translationProvider = new TranslationProvider(activityContext);
        BookProvider bookProvider = new BookProvider(activityContext);
        ChapterProvider chapterProvider = new ChapterProvider(activityContext);

        // Declare default Data to bible Object if there is no preference available
        String def_translationShortName = "VI1934";
        String def_bookId = "sa";
        // Defaults are used whenever any of translation, book or chapter is unsaved.
        int def_chapterNumber = 1;
        int def_verseMark = 1;

        // Loading preference data to reference data
        String ref_translationShortName = AppStartUtils.loadStringReferences(activityContext, "KEY_TRANSLATION_SHORT_NAME", "");
        String ref_bookId = AppStartUtils.loadStringReferences(activityContext, "KEY_BOOK_ID", "");
        // 0 marks "no saved chapter", because the check below needs a chapter above 0.
        int ref_chapterNumber = AppStartUtils.loadIntReferences(activityContext, "KEY_CHAPTER_NUMBER", 0);
        int ref_verseMark = AppStartUtils.loadIntReferences(activityContext, "KEY_VERSE_MARK", 1);

        TranslationObj translationObj;
        BookObj bookObj;
        ChapterObj chapterObj;

        // All three saved values must be present. If any is missing, every value falls back to its
        // default, including a saved verse mark.
        if (!ref_translationShortName.equals("") && !ref_bookId.equals("") && ref_chapterNumber > 0){
            translationObj = translationProvider.getTranslationByShortName(ref_translationShortName);
            bookObj = bookProvider.getBookInListByBookId(ref_bookId, ref_translationShortName);
            chapterObj = chapterProvider.getChapterByOrder(ref_translationShortName, ref_bookId, ref_chapterNumber);
            chapterObj.setVerseMark(ref_verseMark);

        } else {
            translationObj = translationProvider.getTranslationByShortName(def_translationShortName);
            Log.d("LOG_APP", "TRANSLATION: " + translationObj.getShortName());
            bookObj = bookProvider.getBookInListByBookId(def_bookId, def_translationShortName);
            Log.d("LOG_APP", "BOOK: " + bookObj.getId());
            chapterObj = chapterProvider.getChapterByOrder(def_translationShortName, def_bookId, def_chapterNumber);
            Log.d("LOG_APP", "CHAPTER: " + chapterObj.getOrder() + " VERSES: " + chapterObj.getVerses().size());
            chapterObj.setVerseMark(def_verseMark);
        }
        // The book count is taken from the translation finally chosen, in either branch.
        translationObj.setBookCount(bookProvider.getBookCountInTranslationWithShortName(translationObj.getShortName()));
        // Getting Application Context
        BibleManager bibleManager = (BibleManager)applicationContext;

        //Set values to Cache Bible Information
        bibleManager.setTranslationObj(translationObj);
        // These cached objects are what later screens read, e.g. IntroduceFragment's translation.
        bibleManager.setBookObj(bookObj);
        bibleManager.setChapterObj(chapterObj);

        //Load text size
        bibleManager.setText_size(getTextSetting());
        Log.d("LOG_APP", "FINISHED LOAD SETTINGS ---");
    }

    /**
     * Get text setting
     */
    public int getTextSetting(){
        int def_verseTextSize = 20;
        int ref_text_size = AppStartUtils.loadIntReferences(activityContext, "KEY_SETTING_TEXT_SIZE", def_verseTextSize);
        // A stored size of 0 or less falls back to 20; e.g. 0 gives 20, 24 stays 24.
        return (ref_text_size > 0) ? ref_text_size : def_verseTextSize;
    }
}
