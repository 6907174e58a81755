package drarano.project.bible.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * File helpers for the app's internal storage (context.getFilesDir()), where the Bible text
 * lives under "Bible" and the highlight database sits at the top level.
 */
public class FileManager {

    /** True when getFilesDir()/name is a folder. */
    public static boolean checkFolderInInternalStorage(Context context, String name) {
        // A plain file of that name also gives false.
        return new File(context.getFilesDir(), name).isDirectory();
    }

    /**
     * True when the file name is in the folder path, taken under getFilesDir() unless it already
     * starts there (AppSetting.PATH_BIBLE_VERSION, "/Bible/VI1934", is under it).
     */
    public static boolean checkFileInInternalStorage(Context context, String path, String name) {
        return new File(internalFolder(context, path), name).isFile();
    }

    /**
     * Unlike the helpers above, folder is used as given and not resolved under getFilesDir(). Only
     * a regular file counts.
     */
    public static boolean checkFileExisted(String folder, String fileName) {
        return new File(folder, fileName).isFile();
    }

    /** Makes getFilesDir()/name when absent; true if the folder is there afterwards. */
    public static boolean checkAndCreateFolderInInternalStorage(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        // The isDirectory check comes first because mkdirs returns false when the folder already
        // exists. mkdirs also makes any missing parents.
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Makes getFilesDir()/Bible/name when absent; true if the folder is there afterwards. */
    public static boolean checkAndCreateFolderInRootFolder(Context context, String name) {
        return checkAndCreateFolderInInternalStorage(context, "Bible" + File.separator + name);
    }

    /** Names of the folder's subfolders, sorted; empty when the folder is absent. */
    public static ArrayList<String> getAllSubFolderNameInFolder(String path) {
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null when the path is absent or is not a folder, hence the null check.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) names.add(child.getName());
            }
        }
        // Sorted in String order, character by character, so "V10" comes before "V2".
        Collections.sort(names);
        return names;
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String getJsonDataFromStorageWithPath(String path) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(new FileInputStream(path), output);
            // Always decoded as UTF-8, whatever the platform default charset.
            return output.toString("UTF-8");
        } catch (IOException e) {
            Log.d("LOG_APP", "Cannot read " + path);
            return null;
        }
    }

    /** Deletes getFilesDir()/folder/name; folder may be "" for the top level. */
    public static boolean deleteFileFromInternalStorage(Context context, String folder, String name) {
        // False when the file is absent or cannot be deleted.
        return new File(internalFolder(context, folder), name).delete();
    }

    /**
     * Copies the asset folder/name to getFilesDir()/folder/name only when that file is absent:
     * the database there holds the user's highlights and notes.
     */
    public static boolean copyFileFromAssetToInternalStorage(Context context, String folder, String name) {
        File target = new File(internalFolder(context, folder), name);
        // Returns true without copying when the file exists, even if the asset differs.
        if (target.exists()) return true;
        try {
            // Asset paths always use "/", and an empty folder means the asset sits at the asset
            // root. The target folder must already exist; otherwise FileOutputStream throws and
            // the method returns false.
            copy(context.getAssets().open(folder.isEmpty() ? name : folder + "/" + name), new FileOutputStream(target));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the input to the output and closes both. */
    static void copy(InputStream input, OutputStream output) throws IOException {
        // Copies in 8 KB chunks. read may fill less than the buffer, so only count bytes are
        // written each time.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        input.close();
        output.close();
    }

    private static File internalFolder(Context context, String path) {
        File filesDir = context.getFilesDir();
        // A string-prefix test. Callers may pass "Bible" or the full getFilesDir()/Bible path and
        // reach the same folder.
        return path.startsWith(filesDir.getPath()) ? new File(path) : new File(filesDir, path);
    }
}
