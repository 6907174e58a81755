package drarano.project.bible.datamodel;

/**
 * One row of the Chapter table: its id, book id, number, whether it has media, and the media URL.
 */
public class Chapter {
    /**
     * A plain holder: the ints read 0, media false and mediaUrl null until set.
     */
    private int _id;
    private int bookId;
    private int number;
    /**
     * media and mediaUrl are set independently; neither setter changes the other, so they can
     * disagree.
     */
    private boolean media;
    private String mediaUrl;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
