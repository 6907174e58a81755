package drarano.project.bible.dataprovider;

/**
 * One translation: short name, name, author, publishing, copyright and flags from Bibles.txt.
 */
public class TranslationObj {

	private String shortName;
	private String name;
	private String author;
	private String publishing;
	private String language;
	private String copyright;
	private boolean audio;
	private boolean intro;
	/**
	 * Stored as given; nothing ties it to a count of BookObj entries.
	 */
	private int bookCount;

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishing() {
		return publishing;
	}

	public void setPublishing(String publishing) {
		this.publishing = publishing;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	/**
	 * Named getAudio rather than isAudio; it returns the flag unchanged.
	 */
	public boolean getAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public void setIntro(boolean intro) {
		this.intro = intro;
	}

	public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

}
