/*
 * Shows a bottom-anchored, non-dimming settings dialog with a text size slider and a low-light
 * checkbox. The starting size comes from the delegate, and a finished drag hands the new size back
 * to it. The low-light choice is stored in the preference KEY_SETTING_TEXT_COLOR, 1 for off and 2
 * for on, and the delegate is told to switch colours.
 */
package drarano.project.bible.app.bible;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.utils.AppStartUtils;

public class PopupShowSetting extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    TextView txtTextSize;
    LinearLayout layoutSetting;
    CheckBox cbLowLight;
    SeekBar sbTextSize;

    Context context;
    private ViewGroup layoutController;
    PopupSettingDelegate delegate;

    public PopupShowSetting(Context context, ViewGroup parentLayoutController,PopupSettingDelegate delegate){
        super(context);
        this.context = context;
        this.layoutController = parentLayoutController;
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Get value Text Size
        int defalt_textSize = delegate.getSettingTextSize();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_show_setting);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        // Lifted 50 pixels more than the controller's layout height, so it sits above that bar.
        wmlp.y = layoutController.getLayoutParams().height + 50;
        wmlp.flags&=~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wmlp);
        txtTextSize = (TextView)findViewById(R.id.txtTextSize);
        txtTextSize.setText(""+defalt_textSize);

        TextView txtTextSetting = (TextView)findViewById(R.id.txtTextSetting);
        String stringSetting = "Chế độ tiết kiệm Pin\nnền đen, chữ trắng";
        SpannableString spannableString = new SpannableString(stringSetting);
        // Only the first 21 characters are drawn 1.2 times larger.
        spannableString.setSpan(new RelativeSizeSpan(1.2f),0,21,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTextSetting.setText(spannableString);

        //set setting value
        int setting_value = AppStartUtils.loadIntReferences(context, "KEY_SETTING_TEXT_COLOR", 1);
        // A missing preference reads as 1 and any value of zero or less is taken as 1, so the box
        // starts checked only for values above 1, such as the stored 2.
        if(setting_value<=0) setting_value =1;

        //Set Checkbox
        cbLowLight = (CheckBox)findViewById(R.id.cbLowLight);
        cbLowLight.setChecked((setting_value == 1) ? false : true);
        cbLowLight.setOnClickListener(this);
        layoutSetting = (LinearLayout)findViewById(R.id.layoutSettingText);
        layoutSetting.setOnClickListener(this);

        //Slide bar
        sbTextSize = (SeekBar)findViewById(R.id.sbTextSize);
        sbTextSize.setOnSeekBarChangeListener(this);
        sbTextSize.setMax(40);
        // The slider holds the size minus 10 with a maximum of 40, so sizes run from 10 to 50; a
        // size of 18 sets progress 8.
        sbTextSize.setProgress(defalt_textSize - 10);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label follows the drag, for example progress 14 shows 24.
        txtTextSize.setText(""+(seekBar.getProgress() + 10));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        txtTextSize.setText(""+(seekBar.getProgress() + 10));
        // The delegate gets the new size only when the drag ends, once per gesture.
        delegate.refreshBibleWithNewTextSize(seekBar.getProgress() + 10);
    }

    @Override
    public void onClick(View v) {
        // A tap on the checkbox has already toggled it, while a tap on the row toggles it here;
        // both then save and apply the checked state.
        if(v.getId() == R.id.layoutSettingText || v.getId() == R.id.cbLowLight){
            if(v.getId() == R.id.layoutSettingText){
                cbLowLight.setChecked((cbLowLight.isChecked())?false:true);
            }
            //select low light setting
            if(cbLowLight.isChecked()){
                AppStartUtils.saveIntPreferences(context,"KEY_SETTING_TEXT_COLOR", 2);
                delegate.setBlackToWhite();
            }else {
                AppStartUtils.saveIntPreferences(context,"KEY_SETTING_TEXT_COLOR", 1);
                delegate.setWhileToBlack();
            }
        }

    }

    //delegate protocol
    public interface PopupSettingDelegate{
        int getSettingTextSize();
        void refreshBibleWithNewTextSize(int newTextSize);
        void setWhileToBlack();
        void setBlackToWhite();
    }

}
