/*
 * Builds a search bar that overlays the activity's action bar. The constructor finds the
 * framework's action bar container in the window's decor view. It wraps the inflated search layout
 * in a black FrameLayout as tall as the action bar, wires the SearchView, prepares both slide
 * animations and attaches the overlay. show and hide start those animations and flip mIsVisible.
 * Typing refilters the saved search keys into a suggestion cursor. Submitting normalizes the query
 * and saves it, then either hands it to the result popup or shows a toast. searchingKeyArray is
 * reloaded after every submit so new keys appear in later suggestions.
 */
package drarano.project.bible;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import drarano.project.bible.app.bible.SearchResultPopup;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.utils.SearchingUtils;
import drarano.project.bible.utils.Utilities;

import org.json.JSONException;

@SuppressLint("NewApi")
public class SearchToolbar implements View.OnClickListener {

    /**
     * Holds the activity passed to the constructor; settingSearchView casts it back to Activity to
     * get its component name.
     */
    private Context context;

    private FrameLayout mActionBarRoot;
    private FrameLayout mLayout;

    /**
     * Records the requested state and is set when an animation starts, not when it ends, so
     * repeated show or hide calls do nothing.
     */
    private boolean mIsVisible;
    private AnimatorSet mAnimSlideDown, mAnimSlideUp;

    private SimpleCursorAdapter mAdapter;
    private SearchView searchView;
    /**
     * Starts empty so populateAdapter can always loop over it, even before keys are loaded.
     */
    private String[] searchingKeyArray = new String[0];

    SearchResultPopup searchResultPopup;
    int versionId;

    public SearchToolbar(Activity act, SearchResultPopup searchResultPopup, int versionId) {
        mIsVisible = false;
        this.context = act;

        this.searchResultPopup = searchResultPopup;
        this.versionId = versionId;

        Window window = act.getWindow();
        View v = window.getDecorView();
        // Looks up the framework's action bar container by name; if the decor holds no such view,
        // mActionBarRoot is null and the addView at the end of the constructor fails.
        int resId = act.getResources().getIdentifier("action_bar_container", "id", "android");
        this.mActionBarRoot = (FrameLayout) v.findViewById(resId);

        TypedValue tv = new TypedValue();
        // Fallback used directly as pixels when the theme has no actionBarSize or the lookup
        // throws.
        int actionBarHeight = 56;
        try {
            if (act.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, act.getResources().getDisplayMetrics()); //convert the ABH from DP to PX format
        } catch (Exception e) {
            System.out.println("Error trying to get Action Bar Height " + e.getMessage());
        }


        final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's own root parameters are dropped and mLayout
        // decides the size.
        View searchBarLayout = inflater.inflate(R.layout.search_bar_layout, null);
        ImageButton ibtnCancelShow = (ImageButton) searchBarLayout.findViewById(R.id.ibtnCancelShow);
        searchView = (SearchView) searchBarLayout.findViewById(R.id.searchView);
        ibtnCancelShow.setOnClickListener(this);

        // Must run after searchView is assigned above, since it configures that view.
        settingSearchView();

        mLayout = new FrameLayout(act);
        mLayout.setBackgroundColor(Color.parseColor("#000000"));
        mLayout.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, actionBarHeight, Gravity.TOP | Gravity.LEFT);
        mLayout.setLayoutParams(layoutParams);
        mLayout.addView(searchBarLayout);

        // Returning true consumes every touch on the overlay, so taps don't fall through to the
        // action bar beneath it.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Runs after mLayout exists because both animator sets target it and need the height for
        // their translation.
        settingAnimation(actionBarHeight);

        mActionBarRoot.addView(mLayout);
    }


    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * The overlay is made visible before the slide-down starts so the fade-in is seen; the guard
     * keeps a running animation from restarting.
     */
    public void show() {
        if (!mIsVisible) {
            mLayout.setVisibility(View.VISIBLE);
            mAnimSlideDown.start();
            mIsVisible = true;
        }
    }

    public void hide() {
        if (mIsVisible) {
            mAnimSlideUp.start();
            mIsVisible = false;
        }
    }

    private void settingSearchView() {
        searchingKeyArray = SearchingUtils.loadArrayStringKey(context);

        // The column name here must match the one populateAdapter builds and the one
        // onSuggestionClick reads back.
        final String[] from = new String[]{"kinh_thanh"};
        final int[] to = new int[]{R.id.txtSuggestItem};

        // Starts with no cursor; populateAdapter supplies a new one on each text change.
        mAdapter = new SimpleCursorAdapter(context, R.layout.search_suggest_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView.setQueryHint("Tìm kiếm không dấu");
        searchView.setSuggestionsAdapter(mAdapter);
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(((Activity) context).getComponentName()));
            searchView.setIconifiedByDefault(false);
        }
        SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true means a highlighted suggestion leaves the query text unchanged;
                // only a click copies it in.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The cast holds because populateAdapter is the only source of cursors, and
                // getItem returns that cursor moved to the clicked row.
                MatrixCursor cursor = (MatrixCursor) searchView.getSuggestionsAdapter()
                        .getItem(position);
                int indexColumnSuggestion = cursor.getColumnIndex("kinh_thanh");
                String query = cursor.getString(indexColumnSuggestion);

                // Fills the text without submitting; the text change fires onQueryTextChange
                // again, refiltering the suggestions.
                searchView.setQuery(query, false);
                return true;
            }
        };
        searchView.setOnSuggestionListener(suggestionListener);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                populateAdapter(newText);
                // Returning false lets SearchView continue its default handling of the change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is trimmed, lowercased and de-accented before both saving and
                // searching.
                String searchText = Utilities.deAccent(query.trim().toLowerCase());

                // The key is saved before the length check, so rejected queries are stored too;
                // the current key count is passed along.
                SearchingUtils.saveStringKeyToArray(context, searchText, searchingKeyArray.length);
                // Needs at least 4 characters plus a space or hyphen: "ab cd" (5, has a space)
                // searches, "abcdef" (no separator) and "a b" (length 3) get the toast.
                if (searchText.length() >= 4 && (searchText.contains(" ") || searchText.contains("-"))) {
                    // The popup's search shows its own progress dialog until the last book reports,
                    // in the translation being read.
                    try {
                        // The application context must be the BibleManager, which supplies the
                        // short name of the current translation.
                        searchResultPopup.beginSearching(searchText, ((BibleManager) context
                                .getApplicationContext()).getTranslationObj().getShortName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("android", "Submit search");
                } else {
                    Toast.makeText(context, "Vui lòng bổ sung thêm từ khóa", Toast.LENGTH_SHORT).show();
                }
                // Reloaded so the just-saved key shows up in the next suggestion pass.
                searchingKeyArray = SearchingUtils.loadArrayStringKey(context);
                // Returning true marks the submit as handled, so SearchView skips its default
                // submit action.
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

    }

    /**
     * Builds a fresh cursor holding every saved key that contains the query, ignoring case and
     * accents. An empty query matches all keys. The _ID column is required by CursorAdapter.
     */
    private void populateAdapter(String query) {
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID,
                "kinh_thanh"});
        for (int i = 0; i < searchingKeyArray.length; i++) {
            // Only the stored key is lowercased here; keys saved by onQueryTextSubmit are already
            // de-accented.
            if (searchingKeyArray[i].toLowerCase().contains(Utilities.deAccent(query.toLowerCase())))
                c.addRow(new Object[]{i, searchingKeyArray[i]});
        }
        // changeCursor also closes the previous cursor.
        mAdapter.changeCursor(c);
    }

    private void settingAnimation(int actionBarHeight) {
        mAnimSlideDown = new AnimatorSet();
        ObjectAnimator alphaAnimD = ObjectAnimator.ofFloat(mLayout, "alpha", 0f, 1f);
        // Slide-down moves from one bar height above its place to 0 while fading from 0 to 1
        // alpha; slide-up reverses both.
        ObjectAnimator transAnimD = ObjectAnimator.ofFloat(mLayout, "translationY", -actionBarHeight, 0);
        transAnimD.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideDown.playTogether(transAnimD, alphaAnimD);
        mAnimSlideDown.setDuration(250L);

        mAnimSlideUp = new AnimatorSet();
        ObjectAnimator alphaAnimU = ObjectAnimator.ofFloat(mLayout, "alpha", 1f, 0f);
        ObjectAnimator transAnimU = ObjectAnimator.ofFloat(mLayout, "translationY", 0, -actionBarHeight);
        alphaAnimU.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSlideUp.playTogether(transAnimU, alphaAnimU);
        mAnimSlideUp.setDuration(250L);
    }

    @Override
    public void onClick(View v) {
        // The cancel button is the only view that registers this listener.
        switch (v.getId()) {
            case R.id.ibtnCancelShow:
                this.hide();
                break;
            default:
                break;
        }
    }
}
