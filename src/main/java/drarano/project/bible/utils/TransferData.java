package drarano.project.bible.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Copies the bundled asset tree "Bible" (Bibles.txt, <short>/Books.txt, <short>/<id>-<n>.txt)
 * to getFilesDir()/Bible. The copy runs synchronously on the calling thread.
 */
public class TransferData {

    private static final String ASSET_ROOT = "Bible";
    private static final String TEMP_FOLDER_NAME = "Bible.transfer";

    private Context mContext;
    private ServerUtils.NotifyDownloadDataTaskDelegate mDelegate;

    public TransferData(Context context, ServerUtils.NotifyDownloadDataTaskDelegate delegate) {
        this.mContext = context;
        this.mDelegate = delegate;
    }

    /**
     * Copies every asset file under "Bible" into a temporary folder, then renames that folder to
     * getFilesDir()/Bible, so a half-copied tree never appears as the Bible folder. Shows the
     * progress bar first, reports percentages while copying and hides it at the end (also on
     * failure); onDownloadDataComplete is not called.
     * @throws IOException when the assets are missing, a copy fails, or getFilesDir()/Bible
     *         cannot be put in place (for example because it already exists)
     */
    public void execute() throws IOException {
        File filesDir = mContext.getFilesDir();
        File target = new File(filesDir, ASSET_ROOT);
        File temp = new File(filesDir, TEMP_FOLDER_NAME);
        boolean success = false;

        if (mDelegate != null) {
            mDelegate.showProgressbarDownloadData();
        }
        try {
            AssetManager assetManager = mContext.getAssets();
            ArrayList<String> assetFiles = new ArrayList<String>();
            collectAssetFiles(assetManager, ASSET_ROOT, assetFiles);
            if (assetFiles.isEmpty()) {
                throw new IOException("No bundled asset folder " + ASSET_ROOT);
            }
            Log.d("LOG_APP", "Transfer " + assetFiles.size() + " files from assets");

            // leftovers of an interrupted transfer are discarded
            deleteRecursively(temp);
            if (!temp.mkdirs()) {
                throw new IOException("Cannot create folder " + temp.getPath());
            }

            int total = assetFiles.size();
            int copied = 0;
            int lastPercent = -1;
            for (String assetPath : assetFiles) {
                String relativePath = assetPath.substring(ASSET_ROOT.length() + 1);
                copyAsset(assetManager, assetPath, new File(temp, relativePath));
                copied++;
                int percent = copied * 100 / total;
                if (percent != lastPercent && mDelegate != null) {
                    lastPercent = percent;
                    mDelegate.updateValueProgressbarDownloadData(percent);
                }
            }

            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp.getPath() + " to " + target.getPath());
            }
            success = true;
            Log.d("LOG_APP", "Transfer data finished ---");
        } finally {
            if (!success) {
                deleteRecursively(temp);
            }
            if (mDelegate != null) {
                mDelegate.hideProgressbarDownloadData();
            }
        }
    }

    /** Adds the paths of all files under the asset path; a path with no children is a file. */
    private void collectAssetFiles(AssetManager assetManager, String assetPath, ArrayList<String> result)
            throws IOException {
        String[] children = assetManager.list(assetPath);
        if (children == null || children.length == 0) {
            if (!assetPath.equals(ASSET_ROOT)) {
                result.add(assetPath);
            }
            return;
        }
        Arrays.sort(children);
        for (String child : children) {
            collectAssetFiles(assetManager, assetPath + "/" + child, result);
        }
    }

    private void copyAsset(AssetManager assetManager, String assetPath, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent.getPath());
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = assetManager.open(assetPath);
            output = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                output.close();
            }
        }
    }

    private void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
