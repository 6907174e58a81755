/*
 * Groups the four interfaces of the start screen: the presenter drives the view's progress bar,
 * its update dialog and the move to the reading screen, and asks the model to check and save the
 * data version, download or load the database, and load the reading settings. The interfaces are
 * not declared public, so only classes in this package can implement or use them.
 */
package drarano.project.bible.app.main;

import android.content.Context;

import org.json.JSONException;

/**
 * Contracts of the start screen: the view shows progress and the update dialog, the model loads
 * and checks data, the presenter joins them.
 */
public class MVP_Main {
    interface RequiredViewOps {
        Context getAppContext();
        Context getActivityContext();
        void showProgressbarUpdateData();
        void updateValueProgressbarUpdateData(int newValue);
        void hideProgressbarUpdateData();
        void showDialogUpdateData(String newVersionData);
        void navigateToBibleScreen();
    }

    interface ProvidedPresenterOps {
        void onClickUpdateDataFromServer();
        void onClickCancelUpdateDataFromServer() throws JSONException;
    }

    interface RequiredPresenterOps {
        Context getApplicationContext();
        Context getActivityContext();
    }

    interface ProvidedModelOps {
        boolean checkingNewVersionData(String newVersionData);
        void getDataVersionStringFromServer();
        void getNewDatabaseFromServer();
        boolean checkingDefaultDatabaseIsAvailable();
        void saveNewVersionReference(String newVersion);
        void loadDefaultData();
        void loadBibleSettings() throws JSONException;
    }
}
