/*
 * Lists the downloaded Bible translations in a dialog near the top of the screen. Tapping a
 * different translation passes it to the BibleFragmentNew found by its class-name tag, and tapping
 * the current one shows a toast naming it. The dialog must be opened through show(TranslationObj),
 * because the click handler compares against currentTranslation. The context must be a
 * FragmentActivity, since the constructor casts it to look up the fragment.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.adapter.TranslationArrayAdapter;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;

import java.util.ArrayList;

import org.json.JSONException;

public class TranslationSelectionDialog extends Dialog {

  private TranslationProvider translationProvider;
  private BookProvider bookProvider;
  private ChapterProvider chapterProvider;
  private Context context;
  private ArrayList<TranslationObj> arrayList;
  private TranslationArrayAdapter adapter;
  private ListView lvTranslationList;
  /**
   * Looked up once at construction; if the fragment is added under that tag later, this field
   * still holds the earlier lookup.
   */
  BibleFragmentNew loadVerseFragment;
  private TranslationObj currentTranslation;

  public TranslationSelectionDialog(Context context) {
    super(context);
    this.context = context;

    this.translationProvider = new TranslationProvider(this.context);
    this.bookProvider = new BookProvider(this.context);
    this.chapterProvider = new ChapterProvider(this.context);

    arrayList = new ArrayList<TranslationObj>();

    loadVerseFragment =
        (BibleFragmentNew) ((FragmentActivity) context).getSupportFragmentManager()
            .findFragmentByTag(BibleFragmentNew.class.getName());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, because window features cannot be requested after content
    // is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.popup_selection_version);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.TOP;

    DisplayMetrics displaymetrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay()
        .getMetrics(displaymetrics);


    float scale = context.getResources().getDisplayMetrics().density;
    Log.d("LOG_APP", "scale: " + scale);


    // Offsets the dialog 50dp down from the top; for example, 100px at density 2.0.
    params.y = (int) (50 * scale);
    params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;


    getWindow().setAttributes(params);

    lvTranslationList = (ListView) findViewById(R.id.lvVerssionList);


    try {
      // Loaded in onCreate, which runs only on the first show; on a JSONException the empty list
      // from the constructor is kept.
      arrayList = translationProvider.getAllDownloadedTranslation();
    } catch (JSONException e) {
      e.printStackTrace();
    }


    adapter = new TranslationArrayAdapter(this.context, R.layout.list_item_version, arrayList);
    lvTranslationList.setAdapter(adapter);
    lvTranslationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        TranslationObj translationSelected = (TranslationObj) adapterView.getItemAtPosition(position);

        // Translations are compared by short name, not by object identity.
        if (!translationSelected.getShortName().equals(currentTranslation.getShortName())) {

          Log.d("LOG_APP", "SELECTED: " + translationSelected.getName());
          try {
            loadVerseFragment.onClickTranslationItem(translationSelected);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          Toast.makeText(context, "Bạn đang xem " + currentTranslation.getName(), Toast.LENGTH_SHORT)
              .show();
        }
        // Hiding, not dismissing, keeps the dialog created, so later shows reuse the list without
        // reloading it.
        hide();
      }
    });
  }





  /**
   * Returns the status bar height plus the action bar height in pixels, each 0 when not found; for
   * example, 24dp and 56dp at density 2.0 give 48 + 112 = 160.
   */
  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the platform status bar dimension by name; a result of 0 means it does not exist.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }


    TypedValue tv = new TypedValue();
    int actionBarHeight = 0;
    // Resolves the theme's action bar size; complexToDimensionPixelSize converts the dimension
    // value into pixels.
    if (context.getTheme()
        .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight =
          TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());

      Log.d("LOG_APP", "actionBar height: " + actionBarHeight);
    }

    return result + actionBarHeight;
  }

  public void show(TranslationObj currentTranslation) {
    // Stores the current translation before showing, since the click handler reads it.
    this.currentTranslation = currentTranslation;
    show();
  }
}
