/*
 * Plain holder for one chapter: its number, the verses built for it and a verseMark integer;
 * ChapterProvider sets the number and the verses.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

public class ChapterObj {

	private int Order;
	private ArrayList<VerseObj> Verses;
	private int verseMark;

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public ArrayList<VerseObj> getVerses() {
		return Verses;
	}

	public void setVerses(ArrayList<VerseObj> verses) {
		Verses = verses;
	}

	public int getVerseMark() {
		return verseMark;
	}

	public void setVerseMark(int verseMark) {
		this.verseMark = verseMark;
	}

}
