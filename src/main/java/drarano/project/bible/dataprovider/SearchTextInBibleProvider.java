/*
 * Searches a whole translation in parallel, one background task per book, and streams results to a
 * delegate. searchingVerseWithText shows a blocking progress dialog and starts the tasks; each
 * task scans every chapter of its book off the main thread, then on completion stores its hits on
 * the BookObj, increments the shared countBook and calls onPostSearchInBook. Books finishing early
 * are reported as partial batches, and when the last one finishes the dialog is closed and all
 * hits are gathered in book order into a final batch. The same SearchObj instance is reused for
 * every delegate call.
 */
package drarano.project.bible.dataprovider;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import drarano.project.bible.app.bible.SearchingTask;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchTextInBibleProvider {

	private BookProvider bookProvider;
	private ChapterProvider chapterProvider;

	private ArrayList<BookObj> allBook;
	private int countBook;
	private String searchText, shortName;
	private ProgressDialog progressDialog;

	private SearchingTask.SearchingTaskDelegate delegate;

	private Context context;

	private SearchObj searchObj;

	public SearchTextInBibleProvider(Context context, String searchText, String shortName, SearchingTask.SearchingTaskDelegate delegate) throws JSONException {
		this.context = context;
		bookProvider = new BookProvider(this.context);
		chapterProvider = new ChapterProvider(this.context);

		// Books are listed from a fixed translation short name, while chapter text is searched in
		// the translation passed as shortName.
		allBook = bookProvider.getAllBookInTranslationWithShortName("VI1934");

		countBook = 0;
		// Lowercased once here; chapter search receives the text in this form.
		this.searchText = searchText.toLowerCase();
		this.shortName = shortName;

		searchObj = new SearchObj();
		this.delegate = delegate;

		Log.d("LOG_APP", "CALL SEARCH ---");
	}

	public void searchingVerseWithText() throws JSONException {
		showProgressBar();
		for (int i = 1; i <= allBook.size(); i++) {
			BookObj bookObj = allBook.get(i - 1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, execute() runs tasks one after another, so the thread pool
				// executor is used to let books search concurrently.
				new SearchInBookTask(bookObj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new SearchInBookTask(bookObj).execute();
			}
		}
	}

	public void onPostSearchInBook(BookObj bookSearch) throws JSONException {

		// countBook changes only in onPostExecute, which runs on the main thread, so each finished
		// book is counted once; it is never reset here, and the dialog from showProgressBar must
		// exist when the last book arrives.
		if (countBook == allBook.size()) {
			progressDialog.dismiss();

			ArrayList<VerseObj> arrayResult = new ArrayList<VerseObj>();
			for (int i = 1; i <= allBook.size(); i++) {
				BookObj bookObj = allBook.get(i - 1);
				if (bookObj.getArraySearchVerse().size() > 0) {
					arrayResult.addAll(bookObj.getArraySearchVerse());
				}
			}
			searchObj.setVerseArr(arrayResult);
			searchObj.setComplete(true);
			delegate.onFinishSearchTask(searchObj);

		} else if (bookSearch.getArraySearchVerse().size() > 0) {
			// Partial batches carry only this book's verses with complete set to false; books with
			// no hits send nothing.
			searchObj.setVerseArr(bookSearch.getArraySearchVerse());
			searchObj.setComplete(false);
			delegate.onFinishSearchTask(searchObj);
		}
	}

	public void showProgressBar() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Đang tìm kiếm...");
		progressDialog.setMessage("vui lòng chờ trong giây lát");
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	public class SearchInBookTask extends AsyncTask<Object, Void, ArrayList<VerseObj>> {

		BookObj bookObj;

		public SearchInBookTask(BookObj bookObj) {
			this.bookObj = bookObj;
			Log.d("LOG_APP", "SEARCH BOOK: " + this.bookObj.getName());
		}

		@Override
		protected ArrayList<VerseObj> doInBackground(Object... params) {

			ArrayList<VerseObj> arraySearchBook = new ArrayList<VerseObj>();
			ArrayList<VerseObj> arraySearchResultInChapter = new ArrayList<VerseObj>();

			for (int j = 1; j <= bookObj.getChapterCount(); j++) {
				try {
					// Clearing before the call means that if searchTextInChapter throws, the
					// variable still points to the emptied previous list, so that chapter adds no
					// verses.
					arraySearchResultInChapter.clear();
					arraySearchResultInChapter = chapterProvider.searchTextInChapter(searchText, shortName, bookObj, j);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (arraySearchResultInChapter.size() > 0) {
					arraySearchBook.addAll(arraySearchResultInChapter);
				}
			}
			return arraySearchBook;
		}

		@Override
		protected void onPostExecute(ArrayList<VerseObj> arraySearchBook) {
			super.onPostExecute(arraySearchBook);
			Log.d("LOG_APP", "RESULT BOOK: " + bookObj.getName() + " " + arraySearchBook.size() + " ITEM ---");
			bookObj.setArraySearchVerse(arraySearchBook);

			countBook++;
			try {
				onPostSearchInBook(bookObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
