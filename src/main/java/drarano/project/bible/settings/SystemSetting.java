/*
 * Holds app-wide constants: the log tag, a key for the media caller type, a notification id, and
 * the database download and version-check addresses, which match those in AppSetting.
 */
package drarano.project.bible.settings;

public class SystemSetting {
    public static final String LOG_APP = "LOG_APP";

    public static final String MEDIA_CALLER_TYPE = "caller_type";

    public static final int NOTIFICATION_RESUME_ID = 2;

    public static final String DOWNLOAD_NEW_DATABASE_URL = "http://media.example/Audio/mp3/bible/database/DB.txt";
    public static final String CHECKING_DATA_VERSION_URL = "http://media.example/Audio/mp3/bible/database/VersionDatabase.txt";

}
