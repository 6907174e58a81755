/*
 * Start screen that acts as the view in a model-view-presenter trio. onCreate builds a
 * MainPresenter and a MainModel, and handing the model to the presenter starts the data check at
 * once. From then on the presenter decides what happens. It may ask this activity to prompt for an
 * update, or to show, advance and hide a horizontal progress dialog while data downloads. It ends
 * by opening the navigation screen. progressBar is shared by the show, update and hide callbacks,
 * and the last two do nothing until the first show.
 */
package drarano.project.bible.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import drarano.project.bible.R;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import org.json.JSONException;

public class MainActivity extends Activity implements MVP_Main.RequiredViewOps {
    ProgressDialog progressBar;
    String newVersion = "";

    // Declare Model-View-Presenter Ops reference
    private MVP_Main.ProvidedPresenterOps mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("LOG_APP", "Main OnCreate ---");
        // Set up the MVP(Model - View - Presenter) components.
        try {
            // A JSONException from loading the bible settings is only printed, and the activity
            // then stays on its own layout.
            setUpMVP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup the Model View Presenter pattern architecture
     */
    void setUpMVP() throws JSONException {
        // Create the Presenter component.
        MainPresenter presenter = new MainPresenter(this);
        // Create & Set the Model component in the Presenter.
        MainModel model = new MainModel(presenter);
        // setModel begins loading immediately. Without a connection, loadData can open the next
        // screen before mPresenter is assigned below. Only the dialog listeners read mPresenter,
        // and they run later on a click.
        presenter.setModel(model);
        // Assign the Presenter component.
        mPresenter = presenter;
    }

    @Override
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * Show Progressbar Update Data
     */
    @Override
    public void showProgressbarUpdateData() {
        // A new dialog is created on each call. Its max is 100 because the presenter passes
        // download progress as a percent.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Đang tải dữ liệu ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
    }

    /**
     * Update value progressbar update data
     */
    @Override
    public void updateValueProgressbarUpdateData(int newValue) {
        if (progressBar != null) {
            progressBar.setProgress(newValue);
        }
    }

    /**
     * Hide progress update data
     */
    @Override
    public void hideProgressbarUpdateData() {
        if (progressBar != null){
            // The field is not cleared, so calling hide again dismisses the same dialog.
            progressBar.dismiss();
        }
    }

    /**
     * Show Dialog Update Data
     */
    @Override
    public void showDialogUpdateData(final String newVersionData) {
        new AlertDialog.Builder(this)
        .setTitle("Cập nhật dữ liệu")
        .setMessage("Có dữ liệu mới. Bạn có muốn cập nhật không?")
        .setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        newVersion = newVersionData;
                        // Starts the download. The presenter's delegate callbacks then drive the
                        // progress dialog and, on completion, save the version and load the data.
                        mPresenter.onClickUpdateDataFromServer();
                    }
                })
        .setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            // Declining the update still goes on with the locally available data
                            // through the presenter's loadData.
                            mPresenter.onClickCancelUpdateDataFromServer();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();

    }

    /**
     * Navigate To Bible Screen
     */
    @Override
    public void navigateToBibleScreen() {
        //Go to Activity Navigation
        Intent intent = new Intent(this, NavigateMeterialActivity.class);
        Log.d("LOG_APP", "Go To Navigate ---");
        startActivity(intent);
        // Finishing removes the start screen, so pressing back from the navigation screen does not
        // return here.
        finish();
    }
}
