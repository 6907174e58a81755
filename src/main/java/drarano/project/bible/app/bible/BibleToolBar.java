/*
 * Bottom action bar for selected verses. It inflates a layout and adds it to a parent
 * RelativeLayout, pushed below the bottom edge by a negative margin. It then slides the bar in and
 * out by animating translationY over the bar height. Button clicks go to the delegate, and every
 * click, including the cancel button, ends with hideToolBarAfterClickAction. Both animators are
 * created from the constructor, so show and hide work any time after construction.
 */
package drarano.project.bible.app.bible;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import drarano.project.bible.R;

public class BibleToolBar implements View.OnClickListener {

    public interface BibleToolBarDelegate {
        void onClickCopyTextToClipboard();
        void onclickCreateNote();
        void onClickHighlight();
        void hideToolBarAfterClickAction();
    }

    private AnimatorSet animSlideUp;
    private AnimatorSet animSlideDown;
    private ViewGroup parentView;
    private int toolBarHeight;
    private Context context;
    private boolean isShow = false;
    private BibleToolBarDelegate bibleToolBarDelegate;

    public BibleToolBar(AppCompatActivity context, ViewGroup parentView, int toolBarHeight, BibleToolBarDelegate bibleToolBarDelegate) {
        this.context = context;
        this.parentView = parentView;
        this.toolBarHeight = toolBarHeight;
        this.bibleToolBarDelegate = bibleToolBarDelegate;
        initToolBarFrame();
    }

    public void show() {
        Log.d("LOG_APP", "SLIDE UP TOOLBAR ---");
        animSlideUp.start();
        isShow = true;
    }

    public void hide() {
        Log.d("LOG_APP", "SLIDE DOWN TOOLBAR ---");
        animSlideDown.start();
        isShow = false;
    }

    private void initToolBarFrame() {
        View toolBarView = initView(context);
        // Full width and exactly toolBarHeight tall, pinned to the parent's bottom-left corner.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolBarHeight);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Start hidden below the bottom edge of the parent
        mLayoutParams.bottomMargin = 0 - toolBarHeight;
        parentView.addView(toolBarView, mLayoutParams);

        setAnimSlideDown(toolBarView, toolBarHeight);
        setAnimSlideUp(toolBarView, toolBarHeight);
    }


    private View initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, so layout params on the XML root are ignored; the params built in
        // initToolBarFrame apply when the view is added.
        View toolBarView = layoutInflater.inflate(R.layout.toolbar_bottom_layout, null);

        ImageButton ibtnCopy = (ImageButton) toolBarView.findViewById(R.id.ibtnCopy);
        ImageButton ibtnNote = (ImageButton) toolBarView.findViewById(R.id.ibtnNote);
        ImageButton ibtnCancelShow = (ImageButton) toolBarView.findViewById(R.id.ibtnCancelShow);
        Button btnHighlight = (Button) toolBarView.findViewById(R.id.btnHighlight);

        ibtnCopy.setOnClickListener(this);
        ibtnNote.setOnClickListener(this);
        ibtnCancelShow.setOnClickListener(this);
        btnHighlight.setOnClickListener(this);

        return toolBarView;
    }

    private void setAnimSlideUp(Object targetObject, int height) {
        animSlideUp = new AnimatorSet();

        // Moving up by the full height cancels the negative bottom margin: with a height of 120 px
        // the bar ends at translationY -120 and sits flush on the parent's bottom edge.
        ObjectAnimator transAnimU = ObjectAnimator.ofFloat(targetObject, "translationY",0, -height);

        animSlideUp.playTogether(transAnimU);

        // Both slides last 250 ms.
        animSlideUp.setDuration(250);
    }

    private void setAnimSlideDown(Object targetObject, int height) {
        animSlideDown = new AnimatorSet();

        // Slides back from -height to 0, where the margin hides the bar again; unlike the slide-up
        // it uses an accelerate-decelerate curve.
        ObjectAnimator transAnimD = ObjectAnimator.ofFloat(targetObject, "translationY",-height, 0);
        transAnimD.setInterpolator(new AccelerateDecelerateInterpolator());

        animSlideDown.playTogether(transAnimD);

        animSlideDown.setDuration(250);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case and only reaches the hide call after the switch.
        switch (v.getId()) {
            case R.id.ibtnCopy:
                bibleToolBarDelegate.onClickCopyTextToClipboard();
                break;
            case R.id.ibtnNote:
                Toast.makeText(context, "Create Note", Toast.LENGTH_SHORT).show();
                bibleToolBarDelegate.onclickCreateNote();
                break;

            case R.id.btnHighlight:
                bibleToolBarDelegate.onClickHighlight();
                break;

        }

        bibleToolBarDelegate.hideToolBarAfterClickAction();
    }

}
