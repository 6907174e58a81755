package drarano.project.bible.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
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
 * a file with progress, plus the delegates that receive their results.
 */
public class ServerUtils {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    private static final String TEMP_SUFFIX = ".download";

    /** Receives the text read by TaskGetStringDataFromServer, on the UI thread. */
    public interface GetStringDataFromServerDelegate {
        void handleStringFromServer(String result) throws JSONException;
    }

    /** Progress and completion of a data download or transfer. */
    public interface NotifyDownloadDataTaskDelegate {
        void showProgressbarDownloadData();

        void updateValueProgressbarDownloadData(int percent);

        void hideProgressbarDownloadData();

        void onDownloadDataComplete(boolean isUpdateSuccess);
    }

    /**
     * Reads the text at the URL as UTF-8, trimmed. Does network access, so not on the UI thread.
     * @return the text, or "" when it cannot be read (bad URL, I/O error, response other than 200)
     */
    public static String getStringDataFromServer(Context context, String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = openGetConnection(url);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("LOG_APP", "Server response " + responseCode + " for " + url);
                return "";
            }
            input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8").trim();
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers malformed URLs that surface as IllegalArgumentException.
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection openGetConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setDoInput(true);
        return connection;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
            super.onPostExecute(result);
            if (mDelegate == null) {
                return;
            }
            try {
                mDelegate.handleStringFromServer(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the URL to savePath in the background. The data goes to a temporary file that
     * replaces savePath only when the download is complete; on failure the old file is kept.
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
            super.onPreExecute();
            if (mDelegate != null) {
                mDelegate.showProgressbarDownloadData();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File target = new File(mSavePath);
            File temp = new File(mSavePath + TEMP_SUFFIX);
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;
            boolean success = false;
            try {
                Log.d("LOG_APP", "Start update from " + mUrl);
                connection = openGetConnection(mUrl);
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.d("LOG_APP", "Server response " + responseCode + " for " + mUrl);
                    return false;
                }
                long contentLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(temp);

                byte[] buffer = new byte[8192];
                long total = 0;
                int lastPercent = -1;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    if (isCancelled()) {
                        Log.d("LOG_APP", "Update cancelled");
                        return false;
                    }
                    output.write(buffer, 0, count);
                    total += count;
                    if (contentLength > 0) {
                        int percent = (int) Math.min(100, total * 100 / contentLength);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
                output.flush();
                output.close();
                output = null;

                if (contentLength > 0 && total != contentLength) {
                    Log.d("LOG_APP", "Incomplete download: " + total + " of " + contentLength);
                    return false;
                }
                // rename replaces the old file in one step, so it is never left half written
                success = temp.renameTo(target);
                Log.d("LOG_APP", "Finish update, saved: " + success);
                return success;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(input);
                closeQuietly(output);
                if (connection != null) {
                    connection.disconnect();
                }
                if (!success && temp.exists()) {
                    temp.delete();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (mDelegate != null && values.length > 0) {
                mDelegate.updateValueProgressbarDownloadData(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (mDelegate != null) {
                mDelegate.onDownloadDataComplete(success != null && success);
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            if (mDelegate != null) {
                mDelegate.onDownloadDataComplete(false);
            }
        }
    }
}
