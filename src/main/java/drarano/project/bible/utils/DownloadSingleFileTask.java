/*
 * Background task that fetches one DownloadFile's URL into its save folder. Back on the main
 * thread, it passes the file's download key to its delegate if the final file exists. Data is
 * written to a dl-suffixed temporary file and renamed when complete. The message returned by
 * doInBackground is only logged; the existence check in onPostExecute alone decides whether the
 * delegate is called.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class DownloadSingleFileTask extends AsyncTask<Object, String, String> {

    Context mContext;
    DownloadFile mDownloadFile;
    SingleDownloadDelegate mDownloadDelegate;

    public DownloadSingleFileTask(Context context, DownloadFile downloadFile, SingleDownloadDelegate downloadDelegate) {
        this.mContext = context;
        this.mDownloadFile = downloadFile;
        this.mDownloadDelegate = downloadDelegate;
    }


    @Override
    protected String doInBackground(Object... params) {
        // Stays the failure text unless the code reaches the line after the rename.
        String message = "Download không thành công!";
        // The path is folder, "/", title and extension; for example, folder F, title Books and
        // extension .txt give F/Books.txt. onPostExecute checks the same name.
        String savePathFile = mDownloadFile.getSavePathFolder() + "/" + mDownloadFile.getFileTitle() + mDownloadFile.getFileExtension();

        Log.d("LOG_APP", "SAVE PATH: " + savePathFile);

        try {

            Log.d("LOG_APP", "URL: " + mDownloadFile.getUrlDownload());
            URL url = new URL(mDownloadFile.getUrlDownload());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);

            connection.connect();


            Log.d("LOG_APP", "URL DOWNLOAD: " + mDownloadFile.getUrlDownload());
            connection.getContentLength();

            // download into a temporary file first, renamed when complete
            File outputFile = new File(savePathFile + "dl");
            if (!outputFile.exists()) {
                outputFile.createNewFile();

            }
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream input = connection.getInputStream();

            Log.d("LOG_APP", "URL DOWNLOAD AFTER: " + mDownloadFile.getUrlDownload());

            byte data[] = new byte[1024 * 100];
            int count;
            while ((count = input.read(data)) != -1) {
                fos.write(data, 0, count);
            }

            fos.close();
            input.close();


            // Renaming after both streams are closed means the final name appears only for a
            // completed copy, which onPostExecute relies on.
            outputFile.renameTo(new File(savePathFile));

            message = "Bạn đã tải file: " + mDownloadFile.getFileTitle();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("LOG_APP", "MESSAGE: " + message);
        return message;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The delegate is called only when the final file is present. Otherwise there is just a
        // log line and the download chain goes no further.
        if (FileManager.checkFileExisted(mDownloadFile.getSavePathFolder(), mDownloadFile.getFileTitle()+mDownloadFile.getFileExtension())) {
            try {
                // A JSONException thrown by the delegate while parsing is caught here and only
                // printed.
                mDownloadDelegate.notifyFinishDownload(mDownloadFile.getDownloadKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("LOG_APP", "FILE NOT EXISTED");
        }

    }


    /**
     * Implemented by DownloadData. The key tells one delegate which of several files has finished.
     */
    public interface SingleDownloadDelegate {
        void notifyFinishDownload(String downloadKey) throws JSONException;
    }
}
