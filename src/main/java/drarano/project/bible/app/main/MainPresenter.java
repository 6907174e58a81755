package drarano.project.bible.app.main;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.utils.ServerUtils;
import drarano.project.bible.utils.Utilities;

import org.json.JSONException;

/**
 * Startup flow. Online, the server version is fetched; new data shows the update dialog, and Yes
 * downloads, after which loadData runs. Offline, or with no new data, loadData runs directly.
 */
public class MainPresenter implements MVP_Main.ProvidedPresenterOps,
        MVP_Main.RequiredPresenterOps,
        ServerUtils.GetStringDataFromServerDelegate,
        ServerUtils.NotifyDownloadDataTaskDelegate {
    /**
     * Version offered in the dialog; it is saved only after a successful download.
     */
    String newVersion = "";
    // View reference.
    private MVP_Main.RequiredViewOps mView;
    // Model reference.
    private MVP_Main.ProvidedModelOps mModel;

    /**
     * Constructor
     */
    public MainPresenter(MVP_Main.RequiredViewOps mView) {
        this.mView = mView;
    }

    /**
     * Set Model to Main Presenter
     * Load default data to application
     */
    public void setModel(MVP_Main.ProvidedModelOps mModel) throws JSONException {
        // Set the Model.
        this.mModel = mModel;
        // Start Loading Default Data
        this.loadDefaultData();
    }

    /**
     * loading default data to application
     * Open Bible Navigation Screen if
     * Loading Default Database success
     */
    private void loadDefaultData() throws JSONException {
        Log.d("LOG_APP", "LOAD DATA ---");
        // Loading begins as soon as the model is set, so setModel must be the last wiring step.
        this.checkingDataFromServerAndLoadData();
    }

    /**
     * Checking Version data from Server
     * If no Internet connection available Load data from file
     */
    private void checkingDataFromServerAndLoadData() throws JSONException {
        // Without a connection the server version check is skipped entirely.
        if (Utilities.hasInternetConnection(mView.getActivityContext())){
            mModel.getDataVersionStringFromServer();
        } else loadData();
    }

    /**
     * Handle string from server
     * showDialog Update data if has new version or
     * Open Bible Navigation Screen if
     * No new version available on the server
     */
    @Override
    public void handleStringFromServer(String versionResult) throws JSONException {
        //Load default data version
        boolean hasNewData = mModel.checkingNewVersionData(versionResult);
        if (hasNewData){
            //showDialogUpdateData
            mView.showDialogUpdateData(versionResult);
            // The dialog does not block, so this is assigned before the user can press Yes.
            newVersion = versionResult;
        }
        else {
            //loadData
            loadData();
        }
    }

    /**
     * When user Comfirm to Update Data from the Server
     */
    @Override
    public void onClickUpdateDataFromServer() {
        //Download New Version Data From Server
        mModel.getNewDatabaseFromServer();
    }

    /**
     * When User clicked on cancel button, don't update new data when available on the Internet Server
     */
    @Override
    public void onClickCancelUpdateDataFromServer() throws JSONException {
        // loadData
        this.loadData();
    }

    /**
     * Returns the Application Context.
     */
    @Override
    public Context getApplicationContext() {
        return mView.getAppContext();
    }

    /**
     * Returns the Activity Context.
     */
    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    @Override
    public void showProgressbarDownloadData() {
        mView.showProgressbarUpdateData();
    }

    @Override
    public void updateValueProgressbarDownloadData(final int percent) {
        mView.updateValueProgressbarUpdateData(percent);
    }

    @Override
    public void hideProgressbarDownloadData() {
        mView.hideProgressbarUpdateData();
    }

    /**
     * After the download: keep the new version on success, then go on either way.
     */
    @Override
    public void onDownloadDataComplete(boolean isUpdateSuccess) {
        mView.hideProgressbarUpdateData();
        // On failure the stored version stays unchanged. loadData runs in both cases, so the app
        // goes on with whatever data is present.
        if (isUpdateSuccess) mModel.saveNewVersionReference(newVersion);
        try {
            loadData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load data and open Library Bible Screen
     * @throws JSONException
     */
    private void loadData() throws JSONException {
        // Each call repeats the model's delete and asset-copy steps before the check below.
        mModel.loadDefaultData();
        // If the folder is still missing, nothing navigates here. The next loadData call, e.g.
        // from onDownloadDataComplete, checks again.
        if (mModel.checkingDefaultDatabaseIsAvailable()){
            Log.d("LOG_APP", "DATA AVAILABLE ---");
            // Settings must be cached in BibleManager before navigating, since the next screens
            // read them.
            this.initBibleObject();
            mView.navigateToBibleScreen();
        }
    }

    /**
     * Init bible objects
     * @throws JSONException
     */
    private void initBibleObject() throws JSONException {
        mModel.loadBibleSettings();
    }
}
