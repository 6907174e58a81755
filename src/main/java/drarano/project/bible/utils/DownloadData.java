/*
 * Runs a chained download of Bible data into internal storage. execute() makes sure a Bible folder
 * exists and fetches a versions file. Its completion callback fetches a books JSON file into the
 * AppSetting.PATH_BIBLE_VERSION folder. That step's callback parses the JSON and starts a
 * background task that fetches every chapter of every listed book. Each single-file step runs in
 * its own DownloadSingleFileTask, which calls back notifyFinishDownload with a download key that
 * selects the next step. The chapter task reports start, percentage and final success to the
 * delegate given to the constructor.
 */
package drarano.project.bible.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.settings.AppSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadData implements DownloadSingleFileTask.SingleDownloadDelegate {

    private Context mContext;

    private ProgressDialog downloadChapterProgress;

    /**
     * Receives the progress-dialog request, the percentage updates and the final result from
     * DownloadAllChapterTask.
     */
    private ServerUtils.NotifyDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;


    // Download Key
    public static final String DOWNLOAD_BIBLE_KEY = "DOWNLOAD_BIBLE_KEY";
    /**
     * These keys travel inside DownloadFile through DownloadSingleFileTask and back to
     * notifyFinishDownload. Any key other than DOWNLOAD_BIBLE_KEY is handled as the books step.
     */
    public static final String DOWNLOAD_BOOK_KEY = "DOWNLOAD_BOOK_KEY";



    String[] bibleVersionArr = new String[]{"VI1934", "RVV11", "BD2011", "NVB", "BPT", "BDY", "NKJV", "NIV", "RCUVSS",
            "RRB", "JBSV", "BRU", "IUMINR", "HMOWSV", "HWB", "HMOBSV", "BBSV"};
    String bibleVersionURL = "http://bible-data.example/bible/bible.txt";
    String booksDownloadUrl = "http://bible-data.example/json?v=VI1934";




    /**
     * Only stores its arguments; nothing is downloaded until execute is called.
     */
    public DownloadData(Context context,ServerUtils.NotifyDownloadDataTaskDelegate downloadDataTaskDelegate) {

        mContext = context;
        notifyDownloadDataTaskDelegate = downloadDataTaskDelegate;

    }
    public void execute() {


        // The chain starts only if FileManager finds or creates the Bible folder, because the
        // versions file is saved there. Otherwise only a log line is written and the delegate is
        // never notified.
        if (FileManager.checkAndCreateFolderInInternalStorage(mContext, "Bible")) {
            Log.d("LOG_APP", "DownLoad Version Data ---");

            downloadVersionsFile();
        } else {
            Log.d("LOG_APP", "Root Not Existed ---");
        }
    }

    /**
     * Called from DownloadSingleFileTask.onPostExecute on the main thread once a saved file
     * exists. The versions step leads to the books step only when a VI1934 folder can be had. The
     * books step leads to the chapter downloads only when Books.txt is found.
     */
    @Override
    public void notifyFinishDownload(String downloadKey) throws JSONException {

        if (downloadKey.equals(DOWNLOAD_BIBLE_KEY)) {
            if (FileManager.checkAndCreateFolderInRootFolder(mContext, "VI1934")) {
                downloadBooksFile();
            }
        } else {
            if (FileManager.checkFileInInternalStorage(mContext,AppSetting.PATH_BIBLE_VERSION, "Books.txt")) {

                // This path is built the same way downloadBooksFile saves the file: files dir,
                // then PATH_BIBLE_VERSION, then Books plus .txt. It therefore points at the file
                // just downloaded.
                String jsonFilePath = mContext.getFilesDir() + AppSetting.PATH_BIBLE_VERSION + File.separator +
                        "Books.txt";

                downloadAllBookAndChapterInBibleVersion(jsonFilePath, "VI1934");
            }
        }

    }

    /**
     * Saved as Bibles.txt in the Bible folder of internal storage; its completion comes back with
     * DOWNLOAD_BIBLE_KEY.
     */
    private void downloadVersionsFile() {
        Log.d("LOG_APP", "DownLoad All Version ---");
        DownloadFile versionsDownloadFile = new DownloadFile();
        versionsDownloadFile.setUrlDownload(bibleVersionURL);
        versionsDownloadFile.setSavePathFolder(mContext.getFilesDir().toString() + "/Bible");
        versionsDownloadFile.setFileTitle("Bibles");
        versionsDownloadFile.setFileExtension(".txt");
        versionsDownloadFile.setDownloadKey(DOWNLOAD_BIBLE_KEY);
        downloadFile(versionsDownloadFile);
    }

    /**
     * Saved as Books.txt under PATH_BIBLE_VERSION, which is the file notifyFinishDownload looks
     * for when DOWNLOAD_BOOK_KEY comes back.
     */
    private void downloadBooksFile() {
        Log.d("LOG_APP", "DownLoad All Books ---");
        DownloadFile booksDownloadFile = new DownloadFile();
        booksDownloadFile.setUrlDownload(booksDownloadUrl);
        booksDownloadFile.setSavePathFolder(mContext.getFilesDir().toString() + AppSetting.PATH_BIBLE_VERSION);
        booksDownloadFile.setFileTitle("Books");
        booksDownloadFile.setFileExtension(".txt");
        booksDownloadFile.setDownloadKey(DOWNLOAD_BOOK_KEY);
        downloadFile(booksDownloadFile);
    }

    private void downloadFile(DownloadFile downloadFile) {
        DownloadSingleFileTask downloadSingleFileTask = new DownloadSingleFileTask(mContext, downloadFile, this);
        // A new task is created for each file because an AsyncTask instance can be executed only
        // once. This object is passed as the delegate so the chain continues in
        // notifyFinishDownload.
        downloadSingleFileTask.execute();
    }

    /**
     * Expects a top-level "books" object whose keys are book ids and whose values hold name,
     * testament, group and an int chapter. A missing field throws JSONException to the caller. If
     * FileManager returns null, no task starts and the delegate hears nothing.
     */
    private void downloadAllBookAndChapterInBibleVersion(String jsonFilePath, String versionShortName)
            throws JSONException {

        String jsonString = FileManager.getJsonDataFromStorageWithPath(jsonFilePath);


        if (jsonString != null) {
            ArrayList<BookObj> bookArray = new ArrayList<BookObj>();
            int totalChapter = 0;
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject booksObj = jsonObj.getJSONObject("books");
            Iterator<?> iterator = booksObj.keys();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String bookId, bookName, testament, group;
                int chapterCount;
                JSONObject bookItemObj = booksObj.getJSONObject(key);
                bookId = key;
                bookName = bookItemObj.getString("name");
                testament = bookItemObj.getString("testament");
                group = bookItemObj.getString("group");
                chapterCount = bookItemObj.getInt("chapter");

                BookObj bookObj = new BookObj();
                bookObj.setId(bookId);
                bookObj.setName(bookName);
                bookObj.setTestament(testament);
                bookObj.setGroup(group);
                bookObj.setChapterCount(chapterCount);
                bookArray.add(bookObj);

                // Example: books with 50 and 40 chapters give a totalChapter of 90. That number is
                // the progress denominator and the count the task must reach to report success.
                totalChapter += chapterCount;
            }

            new DownloadAllChapterTask(bookArray, totalChapter, versionShortName).execute();
        }
    }

    /**
     * An inner class, so it can reach mContext and the outer delegate. onPreExecute shows progress
     * on the main thread, doInBackground fetches chapters one after another, and onPostExecute
     * passes the success flag back.
     */
    class DownloadAllChapterTask extends AsyncTask<Object, Boolean, Boolean> {

        private ArrayList<BookObj> mBookArr;
        private int mTotalChapter;
        private String mVersionId;
        private String saveFolderPath;
        private String urlDownload;

        public DownloadAllChapterTask(ArrayList<BookObj> bookArr, int totalChapter, String versionId) {
            this.mBookArr = bookArr;
            this.mTotalChapter = totalChapter;
            this.mVersionId = versionId;
            // This is the same folder that holds Books.txt, so chapter files are saved beside it.
            this.saveFolderPath = mContext.getFilesDir().toString() + AppSetting.PATH_BIBLE_VERSION;
            this.urlDownload = "http://bible-data.example/json/";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            notifyDownloadDataTaskDelegate.showProgressbarDownloadData();

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            Boolean result = false;
            int countChapter = 0;

            for (BookObj book : mBookArr) {
                // Chapters are numbered from 1 up to the book's chapter count, inclusive.
                for (int i = 1; i <= book.getChapterCount(); i++) {
                    // The file name is the book id, a dash and the chapter number; for example, id
                    // ab and chapter 3 gives ab-3.txt.
                    String savePath = saveFolderPath + "/" + book.getId() + "-" + i + ".txt";

                    try {
                        // Book ids come from the downloaded JSON and become part of a file path.
                        // If the canonical save path falls outside saveFolderPath, for example an
                        // id containing ../, an IOException is thrown and that chapter is skipped.
                        if (!isInsideFolder(new File(savePath), saveFolderPath)) {
                            throw new IOException("Invalid book id: " + book.getId());
                        }
                        // The request path is the book id followed by the chapter number, with the
                        // version passed in the v query parameter.
                        URL url = new URL(urlDownload + "/" + book.getId() + "/" + i +
                                "?v=" + mVersionId);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setDoOutput(true);

                        connection.connect();

                        // download into a temporary file first, renamed when complete
                        File outputFile = new File(savePath + "dl");
                        FileOutputStream fos = new FileOutputStream(outputFile);

                        InputStream input = connection.getInputStream();

                        byte data[] = new byte[1024 * 100];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }

                        fos.close();
                        input.close();
                        // The rename runs only after the full copy, so a chapter file appears
                        // under its final name only once it is complete.
                        outputFile.renameTo(new File(savePath));


                        countChapter += 1;
                        // Integer percentage, e.g. 45 of 90 chapters gives 50. This runs on the
                        // background thread, so the delegate must move any UI work to the main
                        // thread itself.
                        int incr = countChapter * 100/mTotalChapter;
                        notifyDownloadDataTaskDelegate.updateValueProgressbarDownloadData(incr);

                    } catch (IllegalArgumentException e) {
                        // A failure for one chapter is only printed and the loop moves on.
                        // countChapter is not increased for that chapter.
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            // True only when every chapter came; a skipped chapter makes the whole download fail.
            result = countChapter == mTotalChapter;
            return result;
        }

        /**
         * Compares canonical paths, which resolve .. segments and links. Appending File.separator
         * to the base stops a sibling name from matching; for example, base /a/b does not accept
         * /a/bc/x.
         */
        private boolean isInsideFolder(File file, String folderPath) throws IOException {
            String base = new File(folderPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Runs on the main thread, so the delegate can update the UI directly here.
            notifyDownloadDataTaskDelegate.onDownloadDataComplete(success);
        }

    }

}
