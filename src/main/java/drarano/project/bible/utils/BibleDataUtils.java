package drarano.project.bible.utils;

import android.content.Context;

/**
 * Decides whether the server has a different data version from the one stored under
 * "KEY_REFERENCE_DATA" (default "1.0").
 */
public class BibleDataUtils {

    /** Get current data version from server and compare it with the local one */
    public static boolean checkNewVersionDatabaseFromServer(Context context,String urlServer) {

        // This performs network access, so the method cannot run on the UI thread.
        String serverDataVersion = ServerUtils.getStringDataFromServer(context,urlServer);
        String currenLocalVersion = AppStartUtils.loadStringReferences(context,"KEY_REFERENCE_DATA","1.0");

        boolean hasNewDataVersion = false;
        // An empty server reply counts as "no update"; any other differing string, older or newer,
        // counts as new since the versions are compared as text.
        if ( !serverDataVersion.equals("") ) {
            if (!serverDataVersion.equals(currenLocalVersion))
                hasNewDataVersion = true;
        }
        return hasNewDataVersion;
    }

    /** Compare the given server data version with the local one */
    public static boolean checkNewVersionDatabase(Context context,String serverDataVersion) {


        String currenLocalVersion = AppStartUtils.loadStringReferences(context,"KEY_REFERENCE_DATA","1.0");

        boolean hasNewDataVersion = false;
        // serverDataVersion must not be null, or equals throws.
        if ( !serverDataVersion.equals("") ) {
            if (!serverDataVersion.equals(currenLocalVersion))
                hasNewDataVersion = true;
        }
        return hasNewDataVersion;
    }
}
