/*
 * A mutable holder for one book, with a selection flag that can be set or flipped and a list of
 * verse hits. The list starts empty rather than null. Its getter returns the live list, so adding
 * to the returned list changes this book's hits.
 */
package drarano.project.bible.dataprovider;

import java.util.ArrayList;

/**
 * One book of a translation: id, name, chapter count, order, selection and search hits.
 */
public class BookObj {

	/**
	 * The id is a String here, unlike the int ids of the datamodel classes.
	 */
	private String id;
	private String name;
	/**
	 * testament and group have setters only; nothing here reads them back.
	 */
	private String testament;
	private String group;
	private int chapterCount;
	private int order;
	private boolean selected;
	private ArrayList<VerseObj> arraySearchVerse = new ArrayList<VerseObj>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTestament(String testament) {
		this.testament = testament;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	public ArrayList<VerseObj> getArraySearchVerse() {
		return arraySearchVerse;
	}

	public void setArraySearchVerse(ArrayList<VerseObj> arraySearchVerse) {
		this.arraySearchVerse = arraySearchVerse;
	}

}
