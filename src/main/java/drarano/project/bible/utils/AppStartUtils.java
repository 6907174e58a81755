/*
 * Static helpers used around app start. They copy a bundled asset database into internal storage
 * when it is not there yet, and delete a fixed highlight database file on external storage. They
 * also stream a URL to a file through a temporary "dl" file, read and write string and int values
 * in the default SharedPreferences, and create the Bible folder on external storage. The methods
 * share no fields: each preference helper opens the default preferences afresh, so a value saved
 * with saveStringPreferences is read back by loadStringReferences under the same key.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.settings.AppSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppStartUtils {

    /** Check empty internal database, create internal database from asset */
    public static boolean checkingAndCreateInternalDatabase(Context context,String pathDB,String dbName) {

        // The copy runs only when FileManager does not report dbName under pathDB. Otherwise the
        // method returns true without touching the file, so an existing database is never replaced
        // by the asset.
        if ( !FileManager.checkFileInInternalStorage(context,pathDB,dbName) ) {
            InputStream is;
            AssetManager assetManager = context.getAssets();
            try {
                Log.d("LOG_APP", "Create Internal Database ...");
                is = assetManager.open(dbName);
                // The target is pathDB, then "/", then dbName, the same name used to open the
                // asset. If the folder does not exist, FileOutputStream throws and the catch below
                // returns false.
                FileOutputStream fileOutputStream = new FileOutputStream(pathDB+"/"+dbName);
                byte[] buffer = new byte[1024];
                int length = is.read(buffer);
                // Copies 1024 bytes at a time. read returns -1 at end of stream, which fails the
                // length > 0 test and ends the loop.
                while (length > 0) {
                    fileOutputStream.write(buffer,0,length);
                    length = is.read(buffer);
                }
                is.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                Toast.makeText(context, "Đã tạo dữ liệu thành công", Toast.LENGTH_SHORT).show();
                // True means the file has just been written. A toast is shown on both outcomes, so
                // this must run on a thread with a Looper.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Lỗi không tạo được dữ liệu", Toast.LENGTH_SHORT).show();
                // Any IOException, from opening the asset or from writing, becomes a false return;
                // callers never see the exception.
                return false;
            }
        } else {
            return true;
        }
    }

    public static void removeOldDatabase() {
        // The path is fixed under the Bible/data folder of AppSetting.PATH_EXTERNAL. What happens
        // when the file is absent depends on Utilities.deleteFile.
        Utilities.deleteFile(AppSetting.PATH_EXTERNAL + "/Bible/data/HighlightDB.db");
    }

    private static void downloadNewDatabase(Context context,String savePath,String urlDownload) {
        try {
            Log.d("android", "Start update...");
            URL url = new URL(urlDownload);


            // This connection is used only to read the Content-Length header for the progress log.
            // The bytes themselves come from the separate stream opened by url.openStream().
            URLConnection connection = url.openConnection();
            connection.connect();
            int lengthOfFile = connection.getContentLength();

            InputStream input = url.openStream();

            // download into a temporary file first, renamed when complete
            File outputFile = new File(savePath + "dl");
            FileOutputStream fos = new FileOutputStream(outputFile);

            byte data[] = new byte[1024 * 100];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // The cast applies to total before multiplying. For example, 51200 bytes of a
                // 204800-byte file gives 51200*100/204800 = 25.
                int incr = (int) total * 100 / lengthOfFile;
                Log.d("android", "Loading ... " + incr + "%");
                fos.write(data, 0, count);
            }


            fos.close();
            input.close();


            // The rename happens only after the temporary file is fully written and closed, so
            // savePath appears only once the download is complete.
            outputFile.renameTo(new File(savePath));

            Log.d("android", "Finish update...");

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static String loadReferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The value is trimmed, so " 2.1 " is returned as "2.1"; "1.0" is returned when nothing is
        // stored.
        String result = sharedPreferences.getString("database_version", "1.0").trim();
        return  result;
    }

    public static String loadStringReferences(Context context,String key, String defaultValue ) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // trim is applied to whatever getString returns, so defaultValue must not be null when the
        // key may be missing.
        String result = sharedPreferences.getString(key, defaultValue).trim();
        return  result;
    }
    public static int loadIntReferences(Context context,String key, int defaultValue ) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException.
        int result = sharedPreferences.getInt(key, defaultValue);
        return  result;
    }
    public static void saveStringPreferences(Context context,String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
    public static void saveIntPreferences(Context context,String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    /**
     * Creates only the single Bible folder with mkdir, so AppSetting.PATH_EXTERNAL itself must
     * already exist. The context is used only for toasts.
     */
    public static void CreateDataFolder(Context context) {
        File rootfolder = new File(AppSetting.PATH_EXTERNAL + "/Bible");
        // Nothing is created unless external storage reports MEDIA_MOUNTED; in that case the user
        // only gets a toast.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            if (!rootfolder.exists())
            {
                if(!rootfolder.mkdir()) {
                    Toast.makeText(context, "không tạo được nơi lưu trữ nhạc", Toast.LENGTH_LONG).show();
                }
            }
            else{
                if (rootfolder.isDirectory()) {
                }
            }
        }
        else{
            Toast.makeText(context, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng!" +
                    "Vui lòng kiểm tra để thực hiện chức năng tải nhạc.", Toast.LENGTH_LONG).show();

        }


    }
}
