/*
 * Keeps a list of search strings in the default SharedPreferences, as a count under
 * string_key_size plus one string_key_n entry per index.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SearchingUtils {

    /**
     * Returns false without writing if stringKey is already stored. Otherwise it writes the key at
     * orderNumber and sets the count to orderNumber + 1, so passing the current size appends: size
     * 3 writes string_key_3 and a count of 4.
     */
    public static boolean saveStringKeyToArray(Context context,String stringKey,int orderNumber) {

        String[] arrayKey = loadArrayStringKey(context);

        if (arrayKey.length > 0) {
            for (int i = 0; i< arrayKey.length; i++) {
                String searchKey = arrayKey[i];
                // stringKey must not be null, because equals is called on it; null entries in the
                // array are fine.
                if ( stringKey.equals(searchKey) ) {
                    return false;
                }
            }
        }

        // key not stored yet: save it at the given position
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("string_key_size", orderNumber + 1);
        editor.putString("string_key_" + orderNumber, stringKey);
        return editor.commit();
    }

    public static String[] loadArrayStringKey(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        int size = sharedPreferences.getInt("string_key_size", 0);
        Log.d("android", "key count: " + size);
        // An index with no stored entry comes back as null, and a count of 0 gives an empty array.
        String[] arrayResut = new String[size];
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                arrayResut[i] = sharedPreferences.getString("string_key_" + i, null);
            }
        }

        return arrayResut;
    }
}
