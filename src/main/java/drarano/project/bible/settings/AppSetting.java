/*
 * Holds constants for storage paths, database file names, default reading position and text
 * settings, preference keys, and the remote addresses used to check the data version and download
 * a new database. Every field is static and final; PATH_EXTERNAL is read from Environment once,
 * when the class is first loaded.
 */
package drarano.project.bible.settings;

import android.os.Environment;

import java.io.File;

public class AppSetting {
    /**
     * Read once at class load, so a storage change later in the process is not reflected here.
     */
    public final static String PATH_EXTERNAL = Environment.getExternalStorageDirectory().toString();
    public final static String ROOT_FOLDER = "/Bible";
    public final static String ROOT_NAME = "Bible";
    public final static String DATA_FOLDER = "/data";
    public final static String BIBLE_MANAGER_FILE_NAME = "Bibles";
    /**
     * BIBLE_SHORT_NAME is a compile-time constant, so naming it before its declaration still
     * yields its value; with the "/" separator used on Android this is "/Bible/VI1934".
     */
    public final static String PATH_BIBLE_VERSION = ROOT_FOLDER + File.separator + AppSetting.BIBLE_SHORT_NAME;

    public final static String FILE_NAME_DB = "HighlightDB.db";
    public final static String DB_NAME = "HighlightDB.db";
    public final static String DB_OLD_NAME = "DB.db";

    /**
     * Positions start at 1; DEFAULT_VERSION_NUMBER and DEFAULT_VERSION_ID are both 2, which passes
     * the positive-value check in the VersionRepository lookups.
     */
    public final static int DEFAULT_VERSION_NUMBER = 2;
    public final static int DEFAULT_BOOK_NUMBER = 1;
    public final static int DEFAULT_CHAPTER_NUMBER = 1;
    public final static int DEFAULT_VERSE_NUMBER = 1;
    public final static int DEFAULT_TEXT_COLOR = 1;

    public final static String KEY_TRANSLATION_SHORT_NAME = "KEY_TRANSLATION_SHORT_NAME";
    public final static String KEY_BOOK_ID = "KEY_BOOK_ID";
    public final static String KEY_CHAPTER_NUMBER = "KEY_CHAPTER_NUMBER";
    public final static String KEY_VERSE_MARK = "KEY_VERSE_MARK";
    public static final String KEY_SETTING_TEXT_COLOR = "KEY_SETTING_TEXT_COLOR";
    public final static String DEFAULT_BOOK_ID = "sa";
    public static final int DEFAULT_VERSE_TEXT_SIZE = 20;
    public static final String KEY_SETTING_TEXT_SIZE = "KEY_SETTING_TEXT_SIZE";

    /**
     * These two addresses match the download and version-check constants in SystemSetting.
     */
    public static final String URL_CHECKING_DATA_VERSION = "http://media.example/Audio/mp3/bible/database/VersionDatabase.txt";
    public static final String KEY_REFERENCE_DATA = "KEY_REFERENCE_DATA";
    public static final String URL_DOWNLOAD_NEW_DATABASE = "http://media.example/Audio/mp3/bible/database/DB.txt";

    public static final String EMAIL_ADDRESS = "support@mail.example";
    public static final String DEFAULT_TRANSLATION_SHORT_KEY = "VI1934";
    public static final String BIBLE_SHORT_NAME = "VI1934";
    public static final String VALUE_REFERENCE_DATABASE_VERSION_DEFALT = "1.0";
    public static final int DEFAULT_VERSION_ID = 2;


}
