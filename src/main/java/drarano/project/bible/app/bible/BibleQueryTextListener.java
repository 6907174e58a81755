/*
 * Listens to a SearchView. While the user types, it filters saved search keys into a cursor of
 * suggestions for the delegate. On submit, it normalises the query, stores it as a key, and
 * forwards it to the delegate only when it is long enough and has more than one part. The saved
 * keys are reloaded after each submit so new keys appear as suggestions.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.utils.SearchingUtils;
import drarano.project.bible.utils.Utilities;

import org.json.JSONException;

public class BibleQueryTextListener implements SearchView.OnQueryTextListener{

    // CONTEXT
    private Context context;

    public interface BibleQueryTextListenerDelegate {
        void onQueryTextSubmit (String query) throws JSONException;
        void onQueryTextChange(MatrixCursor cursor);
    }

    private BibleQueryTextListenerDelegate bibleQueryTextListenerDelegate;

    // Previously searched keys, used as suggestions
    private String[] searchingKeyArray = {};

    public BibleQueryTextListener(Context context, BibleQueryTextListenerDelegate bibleQueryTextListenerDelegate) {
        this.context = context;
        searchingKeyArray = SearchingUtils.loadArrayStringKey(this.context);
        this.bibleQueryTextListenerDelegate = bibleQueryTextListenerDelegate;

    }

    @Override
    public boolean onQueryTextChange(String newText) {

        populateAdapter(newText);

        // Returning false lets the SearchView keep its default handling of text changes.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        query = Utilities.deAccent(query.trim().toLowerCase());

        // The key is saved before the length check, so rejected queries are also kept as
        // suggestions; the current key count is passed along.
        SearchingUtils.saveStringKeyToArray(context, query, searchingKeyArray.length);
        // For example, a normalised "ab c" (4 characters, has a space) is forwarded, while
        // "abcdef" has neither a space nor a hyphen and is rejected.
        if(query.length() >= 4 && (query.contains(" ") || query.contains("-")))
        {
            Log.d("LOG_APP", "Submit search");
            try {
                bibleQueryTextListenerDelegate.onQueryTextSubmit(query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(context, "Vui lòng bổ sung thêm từ khóa", Toast.LENGTH_SHORT).show();
        }

        searchingKeyArray = SearchingUtils.loadArrayStringKey(context);

        return true;
    }

    private void populateAdapter(String query) {
        final MatrixCursor c = new MatrixCursor(new String[] {BaseColumns._ID, "kinh_thanh"});
        for (int i=0; i<searchingKeyArray.length; i++) {

            // Stored keys are only lowercased here while the typed text is also de-accented; each
            // matching row uses the key's array index as its id.
            if (searchingKeyArray[i].toLowerCase().contains(Utilities.deAccent(query.toLowerCase()))) {
                c.addRow(new Object[] {i, searchingKeyArray[i]});
            }
        }

        bibleQueryTextListenerDelegate.onQueryTextChange(c);
    }


}
