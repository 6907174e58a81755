/*
 * Runs one page of a verse text search on a background thread and hands the SearchObj to a
 * delegate on the UI thread. The search inputs are fixed in the constructor, and doInBackground
 * ignores its params. Only page 1 shows a blocking progress dialog, so later chained pages load
 * without one.
 */
package drarano.project.bible.app.bible;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.dataprovider.SearchObj;
import drarano.project.bible.dataprovider.SearchingVerseProvider;

import org.json.JSONException;

public class SearchingTask extends AsyncTask<Object, Void, SearchObj> {

  public interface SearchingTaskDelegate {
    void onBeginSearchTask();

    void onFinishSearchTask(SearchObj result) throws JSONException;
  }

  private String shortName;

  private int page;
  private String searchText;
  private int bookOrder = 1;
  private int chapterOrder = 1;
  private SearchingVerseProvider searchingVerseProvider;
  private Context context;
  private SearchingTaskDelegate delegate;
  private ProgressDialog progressDialog;

  public SearchingTask(Context context, String searchText, String shortName, int bookOrder,
      int chapterOrder, int page, SearchingTaskDelegate delegate) throws JSONException {
    this.context = context;
    this.searchText = searchText;
    this.shortName = shortName;
    this.bookOrder = bookOrder;
    this.chapterOrder = chapterOrder;
    this.page = page;
    this.delegate = delegate;


    // The provider is created on the calling thread and used later from doInBackground.
    this.searchingVerseProvider = new SearchingVerseProvider(this.context);
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();

    if (page == 1) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setTitle("Đang tìm kiếm...");
      progressDialog.setMessage("vui lòng chờ trong giây lát");
      progressDialog.show();
      // Makes the progress dialog non-cancelable, so it goes away only through the dismiss in
      // onPostExecute.
      progressDialog.setCancelable(false);
    }
  }

  @Override protected SearchObj doInBackground(Object... params) {

    // If the provider throws a JSONException, this empty SearchObj is what gets delivered.
    SearchObj searchObj = new SearchObj();

    Log.d("LOG_APP", "SEACH TASK ");

    try {
      searchObj = searchingVerseProvider.searchingVerseWithText(searchText, shortName, bookOrder,
          chapterOrder, page);
    } catch (JSONException e) {
      e.printStackTrace();
    }


    return searchObj;
  }

  @Override protected void onPostExecute(SearchObj result) {
    super.onPostExecute(result);


    // Uses the same page test as onPreExecute, so progressDialog is non-null whenever dismiss is
    // called.
    if (this.page == 1) {
      progressDialog.dismiss();
    }

    // A null result from the provider skips the delegate entirely.
    if (result != null) {
      try {
        delegate.onFinishSearchTask(result);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
