/*
 * Holds one batch of search results: the matched verses, the book and chapter position where a
 * paged search stopped, and a flag marking whether the batch is the final, complete result. Both
 * search providers fill it and pass it on.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

public class SearchObj {

	private String shortName;
	private int bookOrder;
	private int chapterOrder;
	private boolean isComplete;

	private ArrayList<VerseObj> verseArr;

	public SearchObj() {
		super();
	}
	public ArrayList<VerseObj> getVerseArr() {
		return verseArr;
	}

	public void setVerseArr(ArrayList<VerseObj> verseArr) {
		this.verseArr = verseArr;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(int bookOrder) {
		this.bookOrder = bookOrder;
	}

	public int getChapterOrder() {
		return chapterOrder;
	}

	public void setChapterOrder(int chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean complete) {
		isComplete = complete;
	}

}
