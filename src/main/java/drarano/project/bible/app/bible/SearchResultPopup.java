/*
 * Shows Bible search results in a dialog pinned near the top of the screen, listing matching
 * verses and passing a tapped verse to the delegate before closing. A search starts in one of two
 * ways: startSearchingTask runs paged SearchingTask jobs that call back onFinishSearchTask, which
 * then calls showSearchResult; beginSearching passes the popup to SearchTextInBibleProvider
 * instead. arrayList is shared by every path and is the adapter's backing list, so each change to
 * it must be followed by notifyDataSetChanged. When nothing is found, the list view and a notice
 * text view swap places in the container.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.SearchingVerseArrayAdapter;
import drarano.project.bible.dataprovider.SearchObj;
import drarano.project.bible.dataprovider.SearchTextInBibleProvider;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchResultPopup extends Dialog
    implements AdapterView.OnItemClickListener, SearchingTask.SearchingTaskDelegate {

  public interface SearchResultPopupDelegate {
    void onSelectedItemVerseSearching(VerseObj v) throws JSONException;
  }

  /**
   * View id given to the notice, so findViewById can tell whether the notice is currently
   * attached.
   */
  private static final int NO_RESULT_TEXTVIEW_ID = 2015;
  private Context context;
  /**
   * Backing list of the adapter; onItemClick indexes it by list position, so it must stay in step
   * with what the ListView shows.
   */
  private ArrayList<VerseObj> arrayList;
  private SearchingVerseArrayAdapter adapter;
  private ListView lvSearchingResult;
  private LinearLayout layoutSearchResultContainer;
  private TextView noResultNotify;
  private SearchResultPopupDelegate searchResultPopupDelegate;

  public SearchResultPopup(Context context, SearchResultPopupDelegate searchResultPopupDelegate) {
    super(context);
    this.context = context;
    this.searchResultPopupDelegate = searchResultPopupDelegate;
    arrayList = new ArrayList<VerseObj>();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.popup_searching_result);

    Log.d("LOG_APP", "ONCREATE SEARCH POPUP --");

    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.TOP;

    DisplayMetrics displaymetrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay()
        .getMetrics(displaymetrics);

    float scale = context.getResources().getDisplayMetrics().density;

    Log.d("android", "scale: " + scale);
    Log.d("android", "height screen: " + displaymetrics.heightPixels);

    // Leaves 112dp of the screen uncovered; for example, at density 2.0 on a 1920px-high screen
    // the height is 1920 - 224 = 1696px.
    params.height = displaymetrics.heightPixels - (int) (112 * scale);

    params.y = (int) (50 * scale);
    // Clears the dim flag so the screen behind the popup stays undimmed.
    params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;


    getWindow().setAttributes(params);

    layoutSearchResultContainer =
        (LinearLayout) findViewById(R.id.layoutSearchResultContainer);



    lvSearchingResult = (ListView) findViewById(R.id.lvSearchingResult);

    adapter = new SearchingVerseArrayAdapter(context, R.layout.list_item_verse_searching, arrayList);
    lvSearchingResult.setAdapter(adapter);
    lvSearchingResult.setOnItemClickListener(this);


    // Built here but not attached; it replaces the ListView in the container only when a search
    // yields no verses.
    noResultNotify = new TextView(context);
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    noResultNotify.setLayoutParams(layoutParams);
    noResultNotify.setText(context.getResources().getString(R.string.notify_search_no_result));
    noResultNotify.setId(NO_RESULT_TEXTVIEW_ID);
    noResultNotify.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    noResultNotify.setPadding(20, 0, 20, 0);
  }


  private int bookOrder = 1;
  private int chapterOrder = 1;
  /**
   * Page of the paged search; 1 marks a fresh search, and each chained task increments it.
   */
  private int page = 0;
  private String searchText;
  private String shortName;

  public void update(SearchObj searchObj) throws JSONException {

    // A first page starts a new result set: put the ListView back if the notice replaced it, then
    // drop old verses.
    if (page == 1) {


      if (findViewById(R.id.lvSearchingResult) == null
          && findViewById(NO_RESULT_TEXTVIEW_ID) != null) {
        layoutSearchResultContainer.removeView(noResultNotify);
        layoutSearchResultContainer.addView(lvSearchingResult);

        layoutSearchResultContainer.setGravity(Gravity.TOP | Gravity.TOP);
      }

      arrayList.clear();
    }

    if (searchObj.getVerseArr().size() > 0) {
      for (VerseObj v : searchObj.getVerseArr()) {
        arrayList.add(v);
      }
      adapter.notifyDataSetChanged();
    }

    if (arrayList.size() > 0) {
      setTitle("Kết quả tìm kiếm");

      // A book order of 0 switches the title to one that shows the result count.
      if (searchObj.getBookOrder() == 0) {
        setTitle("Có " + arrayList.size() + " kết quả");
      }

    } else {

      setTitle("Không tìm thấy");
      layoutSearchResultContainer.removeView(lvSearchingResult);
      layoutSearchResultContainer.addView(noResultNotify);

      layoutSearchResultContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    Log.d("LOG_APP", "UPDATE FIND SEARCHING"
        + " Book: "
        + searchObj.getBookOrder()
        + " COUNT: " + searchObj.getVerseArr().size());
    // A batch of 5 or more verses chains the next page from the following chapter; for example,
    // page 1 ending at chapter 3 starts page 2 at chapter 4. Pages above 1 show no progress dialog
    // in SearchingTask.
    if (searchObj.getVerseArr().size() >= 5) {

      page++;
      new SearchingTask(context, searchText, shortName, searchObj.getBookOrder(),
          searchObj.getChapterOrder() + 1, page, this).execute();
    }
  }

  public void startSearchingTask(String text, String shortName) throws JSONException {
    searchText = text;
    this.shortName = shortName;

    // Resetting page to 1 makes SearchingTask show its progress dialog and makes update clear the
    // previous results.
    bookOrder = 1;
    chapterOrder = 1;
    page = 1;

    new SearchingTask(context, text, shortName, bookOrder, chapterOrder, page, this).execute();
  }



  public void beginSearching(String text, String shortName) throws JSONException {
    searchText = text;
    this.shortName = shortName;

    // The list is cleared without notifying the adapter; the adapter is refreshed when results
    // arrive.
    arrayList.clear();

    Log.d("LOG_APP", "BEGIN SEARCH --");

    SearchTextInBibleProvider provider =
        new SearchTextInBibleProvider(context, text, shortName, this);
    provider.searchingVerseWithText();
  }

  public void showSearchResult(SearchObj searchObj) {

    // Same view swap as in update: restore the ListView if the no-result notice is attached.
    if (findViewById(R.id.lvSearchingResult) == null
        && findViewById(NO_RESULT_TEXTVIEW_ID) != null) {
      layoutSearchResultContainer.removeView(noResultNotify);
      layoutSearchResultContainer.addView(lvSearchingResult);

      layoutSearchResultContainer.setGravity(Gravity.TOP | Gravity.TOP);
    }


    // A complete result replaces the list with the full set; a partial one is appended to what is
    // already shown.
    if (searchObj.isComplete()) {

      arrayList.clear();
      setTitle("Có " + searchObj.getVerseArr().size() + " kết quả");
    } else {
      setTitle("Đang tìm kiếm ...");
    }


    if (searchObj.getVerseArr().size() > 0) {
      for (VerseObj v : searchObj.getVerseArr()) {
        arrayList.add(v);
      }


      Log.d("LOG_APP", "SEARCHING - RELOAD " + arrayList.size());
      adapter.notifyDataSetChanged();
    }

    if (arrayList.size() == 0) {
      setTitle("Không tìm thấy");

      layoutSearchResultContainer.removeView(lvSearchingResult);
      layoutSearchResultContainer.addView(noResultNotify);

      layoutSearchResultContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    VerseObj v = arrayList.get(position);
    try {
      // A JSONException from the delegate is only printed, and the dialog is still dismissed.
      searchResultPopupDelegate.onSelectedItemVerseSearching(v);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    dismiss();
  }

  @Override public void onBeginSearchTask() {


  }

  @Override public void onFinishSearchTask(SearchObj result) throws JSONException {
    // The first show() runs onCreate, which builds the adapter and views that showSearchResult
    // depends on, so this must come first.
    if (!isShowing()) {
      show();
    }
    showSearchResult(result);
  }
}
