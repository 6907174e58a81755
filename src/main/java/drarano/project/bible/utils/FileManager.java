package drarano.project.bible.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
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

    private static final String ROOT_FOLDER_NAME = "Bible";

    /** True when getFilesDir()/name exists and is a folder. */
    public static boolean checkFolderInInternalStorage(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        return folder.isDirectory();
    }

    /**
     * True when the file name exists in the folder path. A path that starts with getFilesDir() is
     * used as it is; any other path, such as AppSetting.PATH_BIBLE_VERSION ("/Bible/VI1934"), is
     * taken relative to getFilesDir(). An absolute path outside getFilesDir() (for example a
     * databases folder given to AppStartUtils, which writes to pathDB + "/" + dbName as given) is
     * also checked as it is, so a file that is present there is never reported missing.
     */
    public static boolean checkFileInInternalStorage(Context context, String path, String name) {
        if (name == null) {
            return false;
        }
        if (new File(resolveInternalFolder(context, path), name).isFile()) {
            return true;
        }
        return path != null && new File(path).isAbsolute() && new File(path, name).isFile();
    }

    /** True when folder/fileName exists and is a file. */
    public static boolean checkFileExisted(String folder, String fileName) {
        if (folder == null || fileName == null) {
            return false;
        }
        return new File(folder, fileName).isFile();
    }

    /**
     * Makes getFilesDir()/name (with missing parents) when absent.
     * @return true if the folder exists afterwards
     */
    public static boolean checkAndCreateFolderInInternalStorage(Context context, String name) {
        return checkAndCreateFolder(new File(context.getFilesDir(), name));
    }

    /**
     * Makes getFilesDir()/Bible/name (with missing parents) when absent.
     * @return true if the folder exists afterwards
     */
    public static boolean checkAndCreateFolderInRootFolder(Context context, String name) {
        File rootFolder = new File(context.getFilesDir(), ROOT_FOLDER_NAME);
        return checkAndCreateFolder(new File(rootFolder, name));
    }

    /**
     * Names of the direct subfolders of the folder, sorted; empty when the folder is absent.
     */
    public static ArrayList<String> getAllSubFolderNameInFolder(String path) {
        ArrayList<String> names = new ArrayList<String>();
        if (path == null) {
            return names;
        }
        File[] children = new File(path).listFiles();
        if (children == null) {
            return names;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                names.add(child.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Whole file as UTF-8 text (a leading byte order mark is dropped).
     * @return the text, or null when the file is absent or cannot be read
     */
    public static String getJsonDataFromStorageWithPath(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            Log.d("LOG_APP", "File not found: " + path);
            return null;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            String text = output.toString("UTF-8");
            if (text.startsWith("\uFEFF")) {
                text = text.substring(1);
            }
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * Deletes getFilesDir()/folder/name; folder may be "" for the top level.
     * @return true if the file was deleted
     */
    public static boolean deleteFileFromInternalStorage(Context context, String folder, String name) {
        File file = new File(resolveInternalFolder(context, folder), name);
        if (!file.isFile()) {
            return false;
        }
        boolean deleted = file.delete();
        Log.d("LOG_APP", "Delete " + file.getPath() + ": " + deleted);
        return deleted;
    }

    /**
     * Copies the asset folder/name (just name when folder is "") to getFilesDir()/folder/name,
     * only when that file is absent, so an existing database with the user's highlights and notes
     * is never overwritten. The copy goes to a temporary file that is renamed when complete.
     * @return true if the file exists afterwards
     */
    public static boolean copyFileFromAssetToInternalStorage(Context context, String folder, String name) {
        File targetFolder = resolveInternalFolder(context, folder);
        File target = new File(targetFolder, name);
        if (target.exists()) {
            return true;
        }
        if (!checkAndCreateFolder(targetFolder)) {
            Log.d("LOG_APP", "Cannot create folder: " + targetFolder.getPath());
            return false;
        }
        String assetPath = (folder == null || folder.isEmpty()) ? name : trimSlashes(folder) + "/" + name;
        File temp = new File(targetFolder, name + ".tmp");
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getAssets().open(assetPath);
            output = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
            output.close();
            output = null;
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp.getPath() + " to " + target.getPath());
            }
            Log.d("LOG_APP", "Copied asset " + assetPath + " to " + target.getPath());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /** Folder path as a File: kept when it starts with getFilesDir(), else taken relative to it. */
    private static File resolveInternalFolder(Context context, String path) {
        File filesDir = context.getFilesDir();
        if (path == null || path.isEmpty()) {
            return filesDir;
        }
        String filesDirPath = filesDir.getPath();
        if (path.equals(filesDirPath) || path.startsWith(filesDirPath + File.separator)) {
            return new File(path);
        }
        return new File(filesDir, path);
    }

    private static boolean checkAndCreateFolder(File folder) {
        if (folder.isDirectory()) {
            return true;
        }
        boolean created = folder.mkdirs();
        Log.d("LOG_APP", "Create folder " + folder.getPath() + ": " + created);
        return folder.isDirectory();
    }

    private static String trimSlashes(String path) {
        String result = path;
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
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
}
