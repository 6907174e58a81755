/*
 * A mutable holder that groups three concerns: the verse itself, its highlight state and the
 * location of a search hit. The selection can only be flipped, not set, and title has no getter;
 * every other field has a getter and a setter that store values unchanged.
 */
package drarano.project.bible.dataprovider;

/**
 * One verse: id, content and order, highlight and selection state, and search-hit location.
 */
public class VerseObj {

	private String id;
	private String title;
	private String content;
	private int order;

	/**
	 * Starts false and is changed only by toggleChecked, so two toggles bring it back and its
	 * state depends on how many times that method was called.
	 */
	private boolean selected;

	/**
	 * highLight and highLightColor are set separately, so the flag can be true with a null color,
	 * or false with a color left from before.
	 */
	private boolean highLight;
	private String highLightColor;
	private int idHighlightVerse;

	/**
	 * A String, the same type as BookObj's id.
	 */
	private String bookId;
	private String bookName;
	private int bookOrder;
	private int countChapter;
	private int chapterNumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public void toggleChecked() {
		selected = !selected;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public String getHighLightColor() {
		return highLightColor;
	}

	public void setHighLightColor(String highLightColor) {
		this.highLightColor = highLightColor;
	}

	public int getIdHighlightVerse() {
		return idHighlightVerse;
	}

	public void setIdHighlightVerse(int idHighlightVerse) {
		this.idHighlightVerse = idHighlightVerse;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(int bookOrder) {
		this.bookOrder = bookOrder;
	}

	public int getCountChapter() {
		return countChapter;
	}

	public void setCountChapter(int countChapter) {
		this.countChapter = countChapter;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

}
