package drarano.project.bible.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies the bundled asset tree "Bible" (Bibles.txt, <short>/Books.txt, <short>/<id>-<n>.txt)
 * to getFilesDir()/Bible, on the calling thread, reporting progress to the delegate.
 */
public class TransferData {

    private Context mContext;
    private ServerUtils.NotifyDownloadDataTaskDelegate mDelegate;

    public TransferData(Context context, ServerUtils.NotifyDownloadDataTaskDelegate delegate) {
        this.mContext = context;
        this.mDelegate = delegate;
    }

    /**
     * The files go to a temporary folder that becomes getFilesDir()/Bible at the end, so a copy
     * cut short never counts as the Bible data.
     */
    public void execute() throws IOException {
        AssetManager assetManager = mContext.getAssets();
        ArrayList<String> assetFiles = new ArrayList<String>();
        // The whole list is collected before copying, so the percentage has a fixed total.
        listAssetFiles(assetManager, "Bible", assetFiles);
        // Bible.transfer sits beside Bible in getFilesDir(), so the final rename stays within one
        // folder.
        File temp = new File(mContext.getFilesDir(), "Bible.transfer");

        mDelegate.showProgressbarDownloadData();
        for (int i = 0; i < assetFiles.size(); i++) {
            // Strips the "Bible/" prefix, so "Bible/VI1934/Books.txt" lands at
            // Bible.transfer/VI1934/Books.txt.
            File target = new File(temp, assetFiles.get(i).substring("Bible/".length()));
            target.getParentFile().mkdirs();
            FileManager.copy(assetManager.open(assetFiles.get(i)), new FileOutputStream(target));
            // Percent by file count, not bytes, in integer division: file 3 of 12 gives 25.
            mDelegate.updateValueProgressbarDownloadData((i + 1) * 100 / assetFiles.size());
        }
        mDelegate.hideProgressbarDownloadData();
        // A failure reaches the caller only as an IOException; the delegate gets no completion
        // call from this class.
        if (!temp.renameTo(new File(mContext.getFilesDir(), "Bible"))) {
            throw new IOException("Cannot move " + temp);
        }
        Log.d("LOG_APP", "Transfer data finished: " + assetFiles.size() + " files");
    }

    /** Adds the paths of all files under the asset path; a path with no children is a file. */
    private void listAssetFiles(AssetManager assetManager, String assetPath, ArrayList<String> result)
            throws IOException {
        String[] children = assetManager.list(assetPath);
        // list returns an empty array for a file path, which ends the recursion.
        if (children.length == 0) {
            result.add(assetPath);
        }
        for (String child : children) {
            listAssetFiles(assetManager, assetPath + "/" + child, result);
        }
    }
}
