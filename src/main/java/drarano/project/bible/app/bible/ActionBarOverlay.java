/*
 * Shows a black bar with copy, note and cancel buttons over the top of the screen. It slides down
 * while fading in and slides up while fading out. The bar lives either inside the toolbar or in
 * the activity's content frame, and show(boolean) moves it to the right parent before animating.
 * mIsVisible holds the intended state, which hide() and the slide-up end listener both consult.
 * Button clicks go to an ActionBarOverlayDelegate, which is told after every click so it can hide
 * the bar.
 */
package drarano.project.bible.app.bible;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import drarano.project.bible.R;

public class ActionBarOverlay implements View.OnClickListener {

    private Context context;
    private ActionBarOverlayDelegate actionBarOverlayDelegate;
    private FrameLayout activityRootFrame;
    private ViewGroup actionBarRootFrame;
    private FrameLayout actionBarOverlayFrame;
    private boolean mIsVisible = false;
    private AnimatorSet animSlideUp;
    private AnimatorSet animSlideDown;
    private Runnable mHideThread;

    public ActionBarOverlay(AppCompatActivity activity, ActionBarOverlayDelegate actionBarOverlayDelegate) {
        this.context = activity;
        this.actionBarOverlayDelegate = actionBarOverlayDelegate;

        Window window = activity.getWindow();
        View windowDecorView = window.getDecorView();

        // The content frame holds the bar in full-screen mode and the toolbar holds it otherwise.
        // A toolbar with id tool_bar must exist, or show(false) fails on a null parent.
        activityRootFrame = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);

        int resId = activity.getResources().getIdentifier(
                "action_bar_container", "id", activity.getPackageName());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);

        actionBarRootFrame = toolbar;


        Log.d("LOG_APP", actionBarRootFrame!=null?"có action root":"action bar null");

        // Building the frame also builds both animator sets, so show and hide can be called right
        // after construction.
        initActionBarOverlayFrame(activity);

        // Kept in a field so the same Runnable is posted each time a delayed hide is requested.
        mHideThread = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }

    /**
     * secToHide is in seconds, e.g. 3 posts a hide after 3000 ms. Zero or a negative value leaves
     * the bar up until hide() is called. Each positive call posts another hide without removing
     * earlier ones.
     */
    public void show(String msg, int secToHide) {

        if (!mIsVisible) {
            actionBarOverlayFrame.setVisibility(View.VISIBLE);
            animSlideDown.start();
            mIsVisible = true;
        }
        if (secToHide > 0)
            actionBarOverlayFrame.postDelayed(mHideThread, secToHide * 1000);
    }

    public void show(boolean isFullScreen) {

        // Keeps the bar under exactly one parent: it moves to the content frame for full screen
        // and to the toolbar otherwise. Removing it first avoids adding a view that still has a
        // parent, which would throw IllegalStateException.
        if (isFullScreen) {
            Log.d("LOG_APP","full screen");
            if (isActionBarOverlayOnActionBarFrame()) {
                actionBarRootFrame.removeView(actionBarOverlayFrame);
            }
            if (!isActionBarOverlayOnActivityRootFrame()) {
                activityRootFrame.addView(actionBarOverlayFrame);
            }
        } else {
            Log.d("LOG_APP","normal screen");
            if (isActionBarOverlayOnActivityRootFrame()) {
                activityRootFrame.removeView(actionBarOverlayFrame);
            }
            if (!isActionBarOverlayOnActionBarFrame()) {
                actionBarRootFrame.addView(actionBarOverlayFrame);

            }
        }

        // The slide-down runs only on a change from hidden to visible; a repeat call only changes
        // the parent.
        if (!mIsVisible) {
            actionBarOverlayFrame.setVisibility(View.VISIBLE);
            animSlideDown.start();
            mIsVisible = true;
        }
    }

    public void hide() {
        if (mIsVisible) {
            // The bar turns invisible when the slide-up ends.
            animSlideUp.start();
            mIsVisible = false;
        }
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void onClick(View v) {

        // The cancel button has no case, so it only reaches the hide callback below.
        switch (v.getId()) {
            case R.id.ibtnCopy:
                actionBarOverlayDelegate.onClickCopyTextToClipboard();
                break;
            case R.id.ibtnNote:

                Toast.makeText(context, "Create Note", Toast.LENGTH_SHORT)
                        .show();
                actionBarOverlayDelegate.onclickCreateNote();

                break;

            default:
                break;
        }

        // Runs after every click, including ids not handled above.
        actionBarOverlayDelegate.hideActionBarOverlayAfterClickAction();

    }

    private void initActionBarOverlayFrame(Activity activity) {
        int actionBarHeight = getActionBarHeight(activity);
        actionBarOverlayFrame = new FrameLayout(activity);
        actionBarOverlayFrame.setBackgroundColor(Color.parseColor("#000000"));
        actionBarOverlayFrame.setVisibility(View.INVISIBLE);
        // Returning true consumes every touch on the bar, so touches never reach the views beneath
        // it.
        actionBarOverlayFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Full width, as tall as the action bar, and pinned to the top-left of its parent.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight,
                Gravity.TOP | Gravity.LEFT);
        actionBarOverlayFrame.setLayoutParams(mLayoutParams);

        View overlayActionBarView = initActionBarOverlayView(context);
        actionBarOverlayFrame.addView(overlayActionBarView);

        setAnimSlideDown(actionBarOverlayFrame, actionBarHeight);
        setAnimSlideUp(actionBarOverlayFrame, actionBarHeight);

    }

    /**
     * This object listens to all three buttons. The layout must contain ibtnCopy, ibtnNote and
     * ibtnCancelShow, or setting a listener throws NullPointerException.
     */
    private View initActionBarOverlayView(Context context) {
        View toolBarView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.toolbar_bottom_layout, null);

        ImageButton ibtnCopy = (ImageButton) toolBarView
                .findViewById(R.id.ibtnCopy);
        ImageButton ibtnNote = (ImageButton) toolBarView
                .findViewById(R.id.ibtnNote);
        ImageButton ibtnCancelShow = (ImageButton) toolBarView
                .findViewById(R.id.ibtnCancelShow);

        ibtnCopy.setOnClickListener(this);
        ibtnNote.setOnClickListener(this);
        ibtnCancelShow.setOnClickListener(this);
        return toolBarView;
    }

    /**
     * Falls back to 56, used directly as pixels, when the theme does not resolve actionBarSize.
     * Otherwise the dimension is converted, e.g. 56dp at density 3.0 gives 168 px.
     */
    private int getActionBarHeight(Activity activity) {
        int actionBarHeight = 56;
        TypedValue tv = new TypedValue();
        try {
            if (activity.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue
                        .complexToDimensionPixelSize(tv.data, activity
                                .getResources().getDisplayMetrics());

        } catch (Exception ex) {
            System.out.println("Error trying to get Action Bar Height "
                    + ex.getMessage());
        }
        return actionBarHeight;
    }

    /**
     * Over 250 ms the bar moves from 0 to -height while alpha goes from 1 to 0; with height 168 it
     * ends 168 px above its resting place.
     */
    private void setAnimSlideUp(Object targetObject, int height) {
        animSlideUp = new AnimatorSet();
        ObjectAnimator alphaAnimU = ObjectAnimator.ofFloat(targetObject,
                "alpha", 1f, 0f);
        ObjectAnimator transAnimU = ObjectAnimator.ofFloat(targetObject,
                "translationY", 0, -height);
        alphaAnimU.setInterpolator(new AccelerateDecelerateInterpolator());
        animSlideUp.playTogether(transAnimU, alphaAnimU);
        animSlideUp.setDuration(250);
        animSlideUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A show() during the slide-up keeps the bar visible.
                if (!mIsVisible) actionBarOverlayFrame.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Prepare slide down animation for animating panel from off the screen
     * to a visible position
     */
    private void setAnimSlideDown(Object targetObject, int height) {
        // The reverse of the slide-up: from -height to 0 while alpha goes from 0 to 1, over 250
        // ms.
        animSlideDown = new AnimatorSet();
        ObjectAnimator alphaAnimD = ObjectAnimator.ofFloat(targetObject,
                "alpha", 0f, 1f);
        ObjectAnimator transAnimD = ObjectAnimator.ofFloat(targetObject,
                "translationY", -height, 0);
        transAnimD.setInterpolator(new AccelerateDecelerateInterpolator());
        animSlideDown.playTogether(transAnimD, alphaAnimD);
        animSlideDown.setDuration(250);
    }

    /**
     * True when a view with id layoutOverlayActionBar is found in the toolbar's hierarchy;
     * show(boolean) uses this to decide whether to remove the bar there or add it.
     */
    private boolean isActionBarOverlayOnActionBarFrame() {
        return actionBarRootFrame.findViewById(R.id.layoutOverlayActionBar) != null;
    }

    private boolean isActionBarOverlayOnActivityRootFrame() {

        return activityRootFrame.findViewById(R.id.layoutOverlayActionBar) != null;
    }

    /**
     * Implemented by the host. The first two methods handle the copy and note buttons; the third
     * is called after any button click.
     */
    public interface ActionBarOverlayDelegate {
        void onClickCopyTextToClipboard();

        void onclickCreateNote();

        void hideActionBarOverlayAfterClickAction();
    }
}
