package drarano.project.bible.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * HTTP helpers over HttpURLConnection: reading a short text (the data version) and downloading
 * a file with progress, and the delegates that receive their results.
 */
public class ServerUtils {

    /** Receives the text read by TaskGetStringDataFromServer, on the UI thread. */
    public interface GetStringDataFromServerDelegate {
        /**
         * May throw JSONException; onPostExecute catches and prints it, so it never reaches the
         * task's caller.
         */
        void handleStringFromServer(String result) throws JSONException;
    }

    /** Progress and completion of a data download or transfer. */
    public interface NotifyDownloadDataTaskDelegate {
        void showProgressbarDownloadData();

        /**
         * percent runs from 0 to 100 and is sent only when the server reports a content length.
         */
        void updateValueProgressbarDownloadData(int percent);

        void hideProgressbarDownloadData();

        /**
         * False after any I/O error, a non-200 answer or a failed rename of the downloaded file.
         */
        void onDownloadDataComplete(boolean isUpdateSuccess);
    }

    /**
     * The text at the URL, trimmed, or "" when it cannot be read. Network access: not on the UI
     * thread.
     */
    public static String getStringDataFromServer(Context context, String url) {
        try {
            HttpURLConnection connection = openConnection(url);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileManager.copy(connection.getInputStream(), output);
            // trim drops surrounding whitespace and line breaks, so a body of "3\n" reads as "3".
            return output.toString("UTF-8").trim();
        } catch (IOException e) {
            Log.d("LOG_APP", "Cannot read " + url + ": " + e);
            // Returns "" rather than null, so callers need no null check. An empty body and a
            // failed read therefore look the same.
            return "";
        }
    }

    /** A GET connection that has answered 200. */
    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s each for connect and read, so a stalled server ends in an IOException instead of
        // holding the background thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getResponseCode sends the request; any status other than 200 ends here as an
        // IOException.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Response " + connection.getResponseCode());
        }
        return connection;
    }

    /**
     * Reads the text at a URL in the background and hands it ("" on failure) to the delegate.
     */
    public static class TaskGetStringDataFromServer extends AsyncTask<Void, Void, String> {

        private Context mContext;
        private String mUrl;
        private GetStringDataFromServerDelegate mDelegate;

        public TaskGetStringDataFromServer(Context context, String url) {
            this.mContext = context;
            this.mUrl = url;
        }

        public void setDelegate(GetStringDataFromServerDelegate delegate) {
            this.mDelegate = delegate;
        }

        @Override
        protected String doInBackground(Void... params) {
            return getStringDataFromServer(mContext, mUrl);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread. setDelegate must have been called by now; a null delegate
                // throws here.
                mDelegate.handleStringFromServer(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the URL to savePath in the background, through a temporary file that replaces
     * savePath only when the download is complete.
     */
    public static class UpdateDataTask extends AsyncTask<Void, Integer, Boolean> {

        private Context mContext;
        private String mSavePath;
        private String mUrl;
        private NotifyDownloadDataTaskDelegate mDelegate;

        public UpdateDataTask(Context context, String savePath, String url) {
            this.mContext = context;
            this.mSavePath = savePath;
            this.mUrl = url;
        }

        public void setDelegate(NotifyDownloadDataTaskDelegate delegate) {
            this.mDelegate = delegate;
        }

        @Override
        protected void onPreExecute() {
            // setDelegate must be called before execute, because the delegate is already used
            // here.
            mDelegate.showProgressbarDownloadData();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The temporary file sits next to the target with "dl" appended, so ".../data.db"
            // downloads to ".../data.dbdl". The old file at savePath stays until the rename.
            File temp = new File(mSavePath + "dl");
            try {
                HttpURLConnection connection = openConnection(mUrl);
                // -1 when the server sends no length; progress is then not reported.
                int length = connection.getContentLength();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                // total is a long so total * 100 cannot overflow: a 30 MB file times 100 is beyond
                // the int range.
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    // Example: 4,096,000 of 8,192,000 bytes gives 50.
                    if (length > 0) publishProgress((int) (total * 100 / length));
                }
                input.close();
                output.close();
                // The task succeeds only if the rename succeeds.
                return temp.renameTo(new File(mSavePath));
            } catch (IOException e) {
                Log.d("LOG_APP", "Cannot download " + mUrl + ": " + e);
                // Removes any partial temporary file; savePath itself is left untouched.
                temp.delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the value passed to publishProgress.
            mDelegate.updateValueProgressbarDownloadData(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mDelegate.onDownloadDataComplete(success);
        }
    }
}
