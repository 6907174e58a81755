package drarano.project.bible.utils;

/**
 * Describes one file to download: where it comes from, the folder it is saved in, its name and
 * extension, and the key reported back to the delegate when it is finished.
 */
public class DownloadFile {

    /**
     * The location parts join as folder + "/" + title + extension: "Bible/VI1934", "Books" and
     * ".txt" give "Bible/VI1934/Books.txt".
     */
    private String urlDownload;
    private String savePathFolder;
    private String fileTitle;
    private String fileExtension;
    /**
     * Nothing here keeps keys unique; two files with the same key cannot be told apart when
     * reported back.
     */
    private String downloadKey;

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    /** Folder the file is saved in, without a trailing separator. */
    public String getSavePathFolder() {
        return savePathFolder;
    }

    public void setSavePathFolder(String savePathFolder) {
        this.savePathFolder = savePathFolder;
    }

    /** File name without the extension. */
    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    /** Extension including the dot, e.g. ".txt". */
    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }
}
