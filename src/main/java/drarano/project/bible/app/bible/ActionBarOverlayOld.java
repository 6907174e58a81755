/*
 * Adds a black bar with copy, note and cancel buttons to the bottom of a given parent, once, at
 * construction. show and hide then toggle its visibility without animation. The bar's height is
 * copied from the parent's layout params. Clicks go to a BibleToolBarDelegate, which is asked to
 * hide the toolbar after any click.
 */
package drarano.project.bible.app.bible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import drarano.project.bible.R;

@SuppressLint("InflateParams")
public class ActionBarOverlayOld implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private BibleToolBar.BibleToolBarDelegate bibleToolBarDelegate;
    private ViewGroup parentView;
    private FrameLayout mLayout;
    private boolean mIsVisible = false;

    /**
     * parentView must already have layout params, since their height is read here; the bar is
     * added to parentView before the constructor returns.
     */
    public ActionBarOverlayOld(Activity activity, ViewGroup parentView,
                               BibleToolBar.BibleToolBarDelegate bibleToolBarDelegate) {
        this.parentView = parentView;
        this.bibleToolBarDelegate = bibleToolBarDelegate;
        this.activity = activity;

        View toolBarLayout = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.bottom_toolbar_layout, null);
        ImageButton ibtnCopy = (ImageButton) toolBarLayout
                .findViewById(R.id.ibtnCopy);
        ImageButton ibtnNote = (ImageButton) toolBarLayout
                .findViewById(R.id.ibtnNote);
        ImageButton ibtnCancelShow = (ImageButton) toolBarLayout
                .findViewById(R.id.ibtnCancelShow);

        ibtnCopy.setOnClickListener(this);
        ibtnNote.setOnClickListener(this);
        ibtnCancelShow.setOnClickListener(this);

        mLayout = new FrameLayout(activity);
        mLayout.setBackgroundColor(Color.parseColor("#000000"));
        mLayout.setVisibility(View.INVISIBLE);
        // Consuming every touch keeps taps on the bar from reaching the views under it.
        mLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Log.d("LOG_APP", "BOTTOM BAR HEIGHT: "
                + parentView.getLayoutParams().height);
        // The parent's height value is copied as is: 150 px gives a 150 px bar, and MATCH_PARENT
        // (-1) makes the bar fill the parent.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parentView.getLayoutParams().height, Gravity.BOTTOM | Gravity.LEFT);
        mLayout.setLayoutParams(mLayoutParams);
        mLayout.addView(toolBarLayout);

        parentView.addView(mLayout);

    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * show and hide only change visibility; the view stays attached to parentView the whole time.
     */
    public void show() {
        if (!mIsVisible) {
            mLayout.setVisibility(View.VISIBLE);
            mIsVisible = true;
        }
    }

    public void hide() {
        if (mIsVisible) {
            mLayout.setVisibility(View.INVISIBLE);
            mIsVisible = false;
        }
    }

    @Override
    public void onClick(View v) {

        // The cancel button has no case of its own and only reaches the hide callback below.
        switch (v.getId()) {
            case R.id.ibtnCopy:
                bibleToolBarDelegate.onClickCopyTextToClipboard();
                break;
            case R.id.ibtnNote:

                Toast.makeText(activity, "Create Note", Toast.LENGTH_SHORT)
                        .show();
                bibleToolBarDelegate.onclickCreateNote();

                break;

            default:
                break;
        }

        bibleToolBarDelegate.hideToolBarAfterClickAction();
    }

}
