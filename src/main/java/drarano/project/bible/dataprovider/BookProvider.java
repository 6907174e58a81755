/*
 * Loads book metadata for a translation from the JSON file Bible/<shortTransName>/Books.txt under
 * the app's files directory. Its "books" object maps each book id to a name, testament, group and
 * chapter count. getAllBookInTranslationWithShortName is the core path: it builds a BookObj per
 * entry, assigns orders from a fixed 66-id table and sorts by order, and the lookups by position
 * or id call it again. No method caches anything, so each call reads and parses the file anew.
 * When FileManager returns null the methods give an empty list, 0 or null, while malformed JSON
 * throws JSONException.
 */
package drarano.project.bible.dataprovider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import drarano.project.bible.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BookProvider {

	private Context mContext;
	/**
	 * JSON keys read from each entry of the books object; getString and getInt throw JSONException
	 * when an entry lacks a key or chapter cannot be read as an int.
	 */
	private static String KEY_NAME = "name";
	private static String KEY_TESTAMENT = "testament";
	private static String KEY_GROUP = "group";
	private static String KEY_CHAPTER = "chapter";

	public BookProvider(Context context) {
		mContext = context;
	}

	/**
	 * Returns the translation's books sorted by order. Each book first gets its 1-based position
	 * in key iteration as its order, and setOrderForListBook then replaces that with the table
	 * value for known ids. Example: a file listing "mat" first starts it at order 1, it is changed
	 * to 40, and after the sort it sits after every book ordered below 40. An id missing from the
	 * table keeps its position number, which can equal a table order; the stable sort then keeps
	 * such tied books in iteration order.
	 */
	public ArrayList<BookObj> getAllBookInTranslationWithShortName(
			String shortTransName) throws JSONException {
		ArrayList<BookObj> bookObjArr = new ArrayList<BookObj>();

		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + "Books.txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		// A null result from FileManager leaves the list empty.
		if (jsonString != null) {
			int order = 0;
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject booksObj = jsonObj.getJSONObject("books");
			Iterator<String> iterator = booksObj.keys();

			while (iterator.hasNext()) {
				order += 1;
				String id = iterator.next();
				JSONObject bookItemObj = booksObj.getJSONObject(id);
				String name = bookItemObj.getString(KEY_NAME);
				String testament = bookItemObj.getString(KEY_TESTAMENT);
				String group = bookItemObj.getString(KEY_GROUP);
				int chapter = bookItemObj.getInt(KEY_CHAPTER);

				BookObj bookObj = new BookObj();
				bookObj.setId(id);
				bookObj.setName(name);
				bookObj.setTestament(testament);
				bookObj.setGroup(group);
				bookObj.setChapterCount(chapter);
				bookObj.setOrder(order);

				bookObjArr.add(bookObj);
			}
			
			// Orders are rewritten in place on these same BookObj instances; without this step the
			// orders stay 1..n in iteration order and the sort changes nothing.
			bookObjArr = setOrderForListBook(bookObjArr);
			Collections.sort(bookObjArr, new Comparator<BookObj>() {
				@Override
				public int compare(BookObj obj1, BookObj obj2) {

					return Integer.valueOf(obj1.getOrder()).compareTo(
							Integer.valueOf(obj2.getOrder()));
				}

			});

		}

		return bookObjArr;
	}

	/**
	 * Counts the keys of the books object without building any BookObj; returns 0 when no file
	 * content is read.
	 */
	public int getBookCountInTranslationWithShortName(String shortTransName)
			throws JSONException {
		int countBook = 0;
		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + "Books.txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		if (jsonString != null) {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject booksObj = jsonObj.getJSONObject("books");
			Iterator<String> iterator = booksObj.keys();
			while (iterator.hasNext()) {
				countBook += 1;
				iterator.next();
			}
		}

		return countBook;
	}

	/**
	 * Looks the id up directly instead of scanning. The iterator only checks that the books object
	 * is non-empty, getJSONObject(bookId) throws JSONException when the id is absent, and the
	 * order is left unset on the result.
	 */
	private BookObj getBookByBookId(String bookId, String shortTransName)
			throws JSONException {
		BookObj bookObj = null;
		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + "Books.txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		if (jsonString != null) {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject booksObj = jsonObj.getJSONObject("books");
			Iterator<String> iterator = booksObj.keys();
			if (iterator.hasNext()) {
				JSONObject bookItemObj = booksObj.getJSONObject(bookId);
				String name = bookItemObj.getString(KEY_NAME);
				String testament = bookItemObj.getString(KEY_TESTAMENT);
				String group = bookItemObj.getString(KEY_GROUP);
				int chapter = bookItemObj.getInt(KEY_CHAPTER);

				bookObj = new BookObj();
				bookObj.setId(bookId);
				bookObj.setName(name);
				bookObj.setTestament(testament);
				bookObj.setGroup(group);
				bookObj.setChapterCount(chapter);

			}
		}
		return bookObj;
	}

	/**
	 * bookOrder is a 1-based position in the sorted list, not a search on the order value, so the
	 * two agree only when the orders run 1..n without gaps. Example: with all 66 table ids
	 * present, 40 gives index 39, the book ordered 40; with only the 27 books ordered 40 to 66, 40
	 * is past the end and get throws IndexOutOfBoundsException.
	 */
	public BookObj getBookByBookOrder(String shortTransName, int bookOrder)
			throws JSONException {
		BookObj bookObj = getAllBookInTranslationWithShortName(shortTransName)
				.get(bookOrder-1);
		Log.d("LOG_APP", "GET BOOK ORDER: " + bookObj.getOrder());
		return bookObj;
	}
	
	/**
	 * Linear search over the sorted list by exact id match; returns 0 when the id is not found or
	 * no file content is read.
	 */
	public int getBookOrderBybookId(String shortTransName, String bookId)
			throws JSONException {
		int bookOrder = 0;
		ArrayList<BookObj> bookArr = getAllBookInTranslationWithShortName(shortTransName);
		for (BookObj book : bookArr) {
			if (book.getId().equals(bookId)) {
				bookOrder = book.getOrder();
				break;
			}
		}
		return bookOrder;
	}

	/**
	 * Same 1-based positional lookup as getBookByBookOrder, without the log line.
	 */
	private BookObj getBookInListByBookOrder(int bookOrder,
			String shortTransName) throws JSONException {
		return getAllBookInTranslationWithShortName(shortTransName).get(
				bookOrder - 1);
	}

	/**
	 * Scans the keys until one equals bookdId, builds only that book and stops; returns null when
	 * no key matches or no file content is read.
	 */
	public BookObj getBookInListByBookId(String bookdId, String shortTransName)
			throws JSONException {
		BookObj bookObj = null;
		String jsonFilePath = mContext.getFilesDir().toString()
				+ "/Bible" + File.separator
				+ shortTransName + File.separator + "Books.txt";
		String jsonString = FileManager
				.getJsonDataFromStorageWithPath(jsonFilePath);
		if (jsonString != null) {
			int order = 0;
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONObject booksObj = jsonObj.getJSONObject("books");
			Iterator<String> iterator = booksObj.keys();

			while (iterator.hasNext()) {
				order += 1;
				String id = iterator.next();
				if (id.equals(bookdId)) {
					JSONObject bookItemObj = booksObj.getJSONObject(bookdId);
					String name = bookItemObj.getString(KEY_NAME);
					String testament = bookItemObj.getString(KEY_TESTAMENT);
					String group = bookItemObj.getString(KEY_GROUP);
					int chapter = bookItemObj.getInt(KEY_CHAPTER);

					bookObj = new BookObj();
					bookObj.setId(id);
					bookObj.setName(name);
					bookObj.setTestament(testament);
					bookObj.setGroup(group);
					bookObj.setChapterCount(chapter);
					// The order comes from getBookOrderBybookId, which reads and sorts the whole
					// file a second time, so it matches the order in the full list; the local
					// counter is only the iteration position and is only logged.
					bookObj.setOrder(getBookOrderBybookId(shortTransName, bookdId));
					
					Log.d("LOG_APP", "INIT BOOK ORDER: " + order);

					break;
				}
			}

		}

		return bookObj;
	}
	
	/**
	 * Assigns each book its order from a fixed table of 66 id/order pairs. Matching is exact and
	 * case-sensitive, and a book whose id is not in the table keeps the order it already had. The
	 * list is changed in place and the same reference is returned.
	 */
	private ArrayList<BookObj> setOrderForListBook(ArrayList<BookObj> listBook){
		BookOrder book_1 = new BookOrder(1, "sa");
		BookOrder book_2 = new BookOrder(2, "xu");
		BookOrder book_3 = new BookOrder(3, "le");
		BookOrder book_4 = new BookOrder(4, "dan");
		BookOrder book_5 = new BookOrder(5, "phu");
		BookOrder book_6 = new BookOrder(6, "gios");
		BookOrder book_7 = new BookOrder(7, "cac");
		BookOrder book_8 = new BookOrder(8, "ru");
		BookOrder book_9 = new BookOrder(9, "1sa");
		BookOrder book_10 = new BookOrder(10, "2sa");
		BookOrder book_11 = new BookOrder(11, "1vua");
		BookOrder book_12 = new BookOrder(12, "2vua");
		BookOrder book_13 = new BookOrder(13, "1su");
		BookOrder book_14 = new BookOrder(14, "2su");
		BookOrder book_15 = new BookOrder(15, "exo");
		BookOrder book_16 = new BookOrder(16, "ne");
		BookOrder book_17 = new BookOrder(17, "et");
		BookOrder book_18 = new BookOrder(18, "giop");
		BookOrder book_19 = new BookOrder(19, "thi");
		BookOrder book_20 = new BookOrder(20, "ch");
		BookOrder book_21 = new BookOrder(21, "tr");
		BookOrder book_22 = new BookOrder(22, "nha");
		BookOrder book_23 = new BookOrder(23, "es");
		BookOrder book_24 = new BookOrder(24, "gie");
		BookOrder book_25 = new BookOrder(25, "ca");
		BookOrder book_26 = new BookOrder(26, "exe");
		BookOrder book_27 = new BookOrder(27, "da");
		BookOrder book_28 = new BookOrder(28, "os");
		BookOrder book_29 = new BookOrder(29, "gio");
		BookOrder book_30 = new BookOrder(30, "am");
		BookOrder book_31 = new BookOrder(31, "ap");
		BookOrder book_32 = new BookOrder(32, "gion");
		BookOrder book_33 = new BookOrder(33, "mi");
		BookOrder book_34 = new BookOrder(34, "na");
		BookOrder book_35 = new BookOrder(35, "ha");
		BookOrder book_36 = new BookOrder(36, "so");
		BookOrder book_37 = new BookOrder(37, "ag");
		BookOrder book_38 = new BookOrder(38, "xa");
		BookOrder book_39 = new BookOrder(39, "ma");
		BookOrder book_40 = new BookOrder(40, "mat");
		BookOrder book_41 = new BookOrder(41, "mac");
		BookOrder book_42 = new BookOrder(42, "lu");
		BookOrder book_43 = new BookOrder(43, "gi");
		BookOrder book_44 = new BookOrder(44, "cong");
		BookOrder book_45 = new BookOrder(45, "ro");
		BookOrder book_46 = new BookOrder(46, "1co");
		BookOrder book_47 = new BookOrder(47, "2co");
		BookOrder book_48 = new BookOrder(48, "ga");
		BookOrder book_49 = new BookOrder(49, "eph");
		BookOrder book_50 = new BookOrder(50, "phi");
		BookOrder book_51 = new BookOrder(51, "co");
		BookOrder book_52 = new BookOrder(52, "1te");
		BookOrder book_53 = new BookOrder(53, "2te");
		BookOrder book_54 = new BookOrder(54, "1ti");
		BookOrder book_55 = new BookOrder(55, "2ti");
		BookOrder book_56 = new BookOrder(56, "tit");
		BookOrder book_57 = new BookOrder(57, "phil");
		BookOrder book_58 = new BookOrder(58, "he");
		BookOrder book_59 = new BookOrder(59, "gia");
		BookOrder book_60 = new BookOrder(60, "1phi");
		BookOrder book_61 = new BookOrder(61, "2phi");
		BookOrder book_62 = new BookOrder(62, "1gi");
		BookOrder book_63 = new BookOrder(63, "2gi");
		BookOrder book_64 = new BookOrder(64, "3gi");
		BookOrder book_65 = new BookOrder(65, "giu");
		BookOrder book_66 = new BookOrder(66, "kh");
		
		ArrayList<BookOrder> arrayBookOrder = new ArrayList<BookOrder>();
		arrayBookOrder.add(book_1); 
		arrayBookOrder.add(book_2); 
		arrayBookOrder.add(book_3); 
		arrayBookOrder.add(book_4); 
		arrayBookOrder.add(book_5); 
		arrayBookOrder.add(book_6); 
		arrayBookOrder.add(book_7); 
		arrayBookOrder.add(book_8); 
		arrayBookOrder.add(book_9); 
		arrayBookOrder.add(book_10);
		arrayBookOrder.add(book_11);
		arrayBookOrder.add(book_12);
		arrayBookOrder.add(book_13);
		arrayBookOrder.add(book_14);
		arrayBookOrder.add(book_15);
		arrayBookOrder.add(book_16);
		arrayBookOrder.add(book_17);
		arrayBookOrder.add(book_18);
		arrayBookOrder.add(book_19);
		arrayBookOrder.add(book_20);
		arrayBookOrder.add(book_21);
		arrayBookOrder.add(book_22);
		arrayBookOrder.add(book_23);
		arrayBookOrder.add(book_24);
		arrayBookOrder.add(book_25);
		arrayBookOrder.add(book_26);
		arrayBookOrder.add(book_27);
		arrayBookOrder.add(book_28);
		arrayBookOrder.add(book_29);
		arrayBookOrder.add(book_30);
		arrayBookOrder.add(book_31);
		arrayBookOrder.add(book_32);
		arrayBookOrder.add(book_33);
		arrayBookOrder.add(book_34);
		arrayBookOrder.add(book_35);
		arrayBookOrder.add(book_36);
		arrayBookOrder.add(book_37);
		arrayBookOrder.add(book_38);
		arrayBookOrder.add(book_39);
		arrayBookOrder.add(book_40);
		arrayBookOrder.add(book_41);
		arrayBookOrder.add(book_42);
		arrayBookOrder.add(book_43);
		arrayBookOrder.add(book_44);
		arrayBookOrder.add(book_45);
		arrayBookOrder.add(book_46);
		arrayBookOrder.add(book_47);
		arrayBookOrder.add(book_48);
		arrayBookOrder.add(book_49);
		arrayBookOrder.add(book_50);
		arrayBookOrder.add(book_51);
		arrayBookOrder.add(book_52);
		arrayBookOrder.add(book_53);
		arrayBookOrder.add(book_54);
		arrayBookOrder.add(book_55);
		arrayBookOrder.add(book_56);
		arrayBookOrder.add(book_57);
		arrayBookOrder.add(book_58);
		arrayBookOrder.add(book_59);
		arrayBookOrder.add(book_60);
		arrayBookOrder.add(book_61);
		arrayBookOrder.add(book_62);
		arrayBookOrder.add(book_63);
		arrayBookOrder.add(book_64);
		arrayBookOrder.add(book_65);
		arrayBookOrder.add(book_66);
		
		// Each book is compared against all 66 entries; the table ids are distinct, so at most one
		// entry sets its order.
		for (BookObj bookObj : listBook) {
			for (BookOrder bookOrder : arrayBookOrder) {
				if (bookObj.getId().equals(bookOrder.getBookId())) {
					bookObj.setOrder(bookOrder.getBookOrder());
				}
			}
		}
		
		return listBook;
	}

	/**
	 * Run multi task simultaneously 
	 */
	public void runMultiTask() {
		// Starts 100 tasks numbered 1 to 100, each of which only logs its number. From Honeycomb
		// on, plain execute runs tasks one after another, so executeOnExecutor with
		// THREAD_POOL_EXECUTOR lets them overlap, and the log lines may appear out of numeric
		// order.
		for (int i = 1; i <= 100; i++) {
			MyAsyncTask myAsyncTask = new MyAsyncTask(i);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				myAsyncTask.execute();
			}
		}
	}
	
	/**
	 * Non-static inner task carrying only its number; it keeps a reference to the enclosing
	 * BookProvider while it runs.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Integer, Void> {  
	    int taskOrder;  

	    public MyAsyncTask(int target) {  
	        taskOrder = target;  
	    }  
	      
	    /**
	     * Runs on a background thread and publishes no progress, so the result is null and
	     * onPostExecute only calls through to super.
	     */
	    @Override  
	    protected Void doInBackground(Void... params) {  
	    	Log.d("LOG_APP", "TASK " + taskOrder);
	        return null;  
	    }  

	    @Override  
	    protected void onProgressUpdate(Integer... values) {  
	    }  
	  
	    @Override  
	    protected void onPostExecute(Void result) {  
	        super.onPostExecute(result);  
	    }
	}  

	/**
	 * Map book order with book Id
	 */
	private class BookOrder {
		String bookId;
		int bookOrder;
		
		/**
		 * Takes the order first and the id second, the reverse of the field declarations.
		 */
		BookOrder(int bookOrder, String bookId) {
			this.bookId = bookId;
			this.bookOrder = bookOrder;
		}
		
		public String getBookId() {
			return bookId;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public int getBookOrder() {
			return bookOrder;
		}

		public void setBookOrder(int bookOrder) {
			this.bookOrder = bookOrder;
		}

	}
}
