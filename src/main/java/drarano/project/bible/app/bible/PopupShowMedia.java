/*
 * Shows a bottom-anchored, non-dimming dialog that plays the current chapter's audio from a fixed
 * remote folder, with play/pause, previous, next and a seek bar. The owner supplies the chapter
 * path, the translation title and the chapter changes through PopupShowMediaDelegate, so the
 * dialog never picks a chapter itself. One static MediaPlayer is shared by every instance and is
 * replaced in onCreate, so onCreate must run before any other method touches the views or the
 * player. Preparation runs on a background PlayMediaTask, a Handler repeats a runnable every 100
 * ms to move the labels and bar, and a phone call listener service runs while audio plays.
 */
package drarano.project.bible.app.bible;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.services.PhoneCallListennerService;
import drarano.project.bible.utils.Utilities;

import java.io.IOException;

import org.json.JSONException;

/**
 * isFirstPlay and isComplete are the state that the play button, playSong and refreshMedia share
 * to choose between preparing again, resuming in place, or restarting.
 */
public class PopupShowMedia extends Dialog implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ViewGroup parentView;
    private Context context;
    private PopupShowMediaDelegate delegate;
    private TextView txtVersionTitle;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    public ImageButton iBtnNext, iBtnPlay, iBtnPrevious;

    /**
     * Bound to the thread that constructs the dialog, so mUpdateTimeTask runs there even when it
     * is posted from the worker thread.
     */
    private Handler mHandler = new Handler();
    // Media Player
    public static MediaPlayer mp;
    private PlayMediaTask myAudioTask;
    /**
     * While true, pressing play prepares the data source again before starting;
     * resetMediaController sets it back, so play after a chapter change plays the new chapter, and
     * so do stopChapterAudio and a failed preparation.
     */
    public boolean isFirstPlay = true;
    /**
     * Set when a chapter ends on its own and cleared on every play; refreshMedia reads it to keep
     * playing into the next chapter although the player is no longer playing.
     */
    public boolean isComplete = false;
    private Intent serviceIntent;

    //link audio
    private static final String ROOT_CHAPTER_MEDIA_URL = "http://media.example/Audio/";

    /**
     * Nothing is built here; parentView's layout height later lifts the window so it sits above
     * that view.
     */
    public PopupShowMedia(Context context,ViewGroup parentView ,PopupShowMediaDelegate delegate){
        super(context);
        this.context = context;
        this.parentView = parentView;
        this.delegate = delegate;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LOG_APP", "POPUP onCreate...");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_show_media_control);
        initView();
        setEventListenner();
        serviceIntent = new Intent(context,PhoneCallListennerService.class);
        showVersionTitle();
        // A player left by an earlier popup is released, and the call listener holding it stopped.
        if (mp != null) {
            mp.release();
            context.stopService(serviceIntent);
        }
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this); // Important
    }

    void initView(){
        // The window spans the full width, sits at the bottom, is lifted by the parent's layout
        // height, and keeps the screen behind undimmed by clearing only the dim flag bit.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.y = parentView.getLayoutParams().height;
        wmlp.flags&=~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wmlp);
        txtVersionTitle = (TextView)findViewById(R.id.txtVersionTitle);
        songProgressBar = (SeekBar)findViewById(R.id.songProgressBar);
        songCurrentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);
        songTotalDurationLabel.setText("00:00");
        songCurrentDurationLabel.setText("00:00");
        iBtnPrevious = (ImageButton)findViewById(R.id.iBtnPrevious);
        iBtnPlay = (ImageButton)findViewById(R.id.iBtnPlay);
        iBtnNext = (ImageButton)findViewById(R.id.iBtnNext);
    }

    void setEventListenner(){
        songProgressBar.setOnSeekBarChangeListener(this);
        songProgressBar.setProgress(0);
        // The bar runs from 0 to 100; the update runnable and onStopTrackingTouch convert between
        // this value and milliseconds with Utilities helpers.
        songProgressBar.setMax(100);

        // Button Click
        iBtnPlay.setOnClickListener(this);
        iBtnPrevious.setOnClickListener(this);
        iBtnNext.setOnClickListener(this);

    }

    //Code handle the button
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iBtnPrevious:
                try {
                    // A JSON failure while changing chapter is only logged, and the title is
                    // refreshed either way.
                    delegate.onClickMediaPreviousButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showVersionTitle();
                break;
            case R.id.iBtnPlay :
                if (mp.isPlaying()) {
                    mp.pause();
                    stopUpdateProgressBar();
                    iBtnPlay.setImageResource(R.mipmap.ic_media_play);
                    //stop service
                    context.stopService(serviceIntent);

                } else {
                    if(isFirstPlay) {
                        // Prepared off the UI thread, as the network may be slow; the task
                        // starts the player, or puts play back if the chapter can't be had.
                        myAudioTask = new PlayMediaTask();
                        myAudioTask.execute();
                        isFirstPlay = false;
                    } else if (myAudioTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // While the task still prepares, it starts the player itself.
                        mp.start();
                        updateProgressBar();
                    }
                    isComplete = false;
                    Log.d("LOG_APP", "chapter Url: "+ROOT_CHAPTER_MEDIA_URL + delegate.getChapterMediaUrl());
                    iBtnPlay.setImageResource(R.mipmap.ic_media_pause);

                    //Start check service running or not
                    if(!(Utilities.isServiceRunning(PhoneCallListennerService.class, context))){
                        context.startService(serviceIntent);
                    }
                }
                break;
            case R.id.iBtnNext :
                try {
                    delegate.onClickMediaNextButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showVersionTitle();
                break;
            default:
                break;
        }
    }

    //set Button Effect
    public static void buttonEffect(final View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xe0f47521,PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void showVersionTitle(){
        txtVersionTitle.setText(delegate.getTranslationName());
    }

    //main function
    public void playSong(){
        iBtnPlay.setImageResource(R.mipmap.ic_media_pause);
        showVersionTitle();

        // Polling stops before the reset, so the runnable cannot write the old chapter's position
        // over the zeroed labels.
        if (mp.isPlaying())
            stopUpdateProgressBar();
        songProgressBar.setProgress(0);
        // Setting Progress bar label default = 00:00
        songCurrentDurationLabel.setText("00:00");
        songTotalDurationLabel.setText("00:00");

        // Play song
        if((myAudioTask!=null) && (myAudioTask.getStatus() == AsyncTask.Status.RUNNING) ){
            myAudioTask.cancel(true);
        }
        myAudioTask = new PlayMediaTask();
        myAudioTask.execute();

        isComplete =false;

        //Start check service running or not
        if(!(Utilities.isServiceRunning(PhoneCallListennerService.class, context))){
            context.startService(serviceIntent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("LOG_APP", "onComplete ...");
        stopUpdateProgressBar();
        isComplete = true;
        try {
            delegate.onClickMediaNextButton();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Background Thread
    class PlayMediaTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            try{
                mp.reset();
                // The delegate's chapter path is appended to the fixed root folder.
                mp.setDataSource(ROOT_CHAPTER_MEDIA_URL + delegate.getChapterMediaUrl());
                mp.prepare();
                mp.start();
                // Posting goes through mHandler, so the progress runnable runs on that handler's
                // thread, not on this worker.
                updateProgressBar();
                return true;
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean played) {
            super.onPostExecute(played);
            // Nothing plays: the button shows play, the call listener stops, and the next play
            // prepares the chapter again.
            if (!played) {
                iBtnPlay.setImageResource(R.mipmap.ic_media_play);
                context.stopService(serviceIntent);
                isFirstPlay = true;
            }
        }
    }

    //delegate
    public interface PopupShowMediaDelegate{
        void onClickMediaNextButton() throws JSONException;
        void onClickMediaPreviousButton() throws JSONException;
        String getChapterMediaUrl();
        String getChapterAddress();
        String getTranslationName();
    }

    //handle event when seek bar changed
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("LOG_APP", "onStartTrackingTouch ...");
        stopUpdateProgressBar();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The released thumb value is turned into a position in milliseconds using the player's
        // total duration, then the player seeks there and polling resumes.
        int totalDuration = mp.getDuration();
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mp.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    /**
     * Refreshes the time labels and the progress bar every 100 ms
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads duration and position, formats both labels, sets the bar and reposts itself, so
        // one updateProgressBar call keeps it going until stopUpdateProgressBar removes it.
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + Utilities.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + Utilities.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };
    private void stopUpdateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }
    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    //reset Handle
    public void resetMediaController(){
        // Resets the UI and playback state; the next play prepares the current chapter's audio.
        if(mp!=null){
            if(mp.isPlaying()){
                mp.pause();
                stopUpdateProgressBar();
                iBtnPlay.setImageResource(R.mipmap.ic_media_play);
                //stop service
                context.stopService(serviceIntent);

            }
            songProgressBar.setProgress(0);
            songTotalDurationLabel.setText("00:00");
            songCurrentDurationLabel.setText("00:00");
            showVersionTitle();
            isFirstPlay = true;
            Log.d("LOG_APP", "reset media...");
        }
    }

    //stop ChapterAudio
    public void stopChapterAudio(){
        // Polling and the player stop only when playing; a paused player stays paused but is still
        // prepared again on the next play.
        if(mp!=null){
            if(mp.isPlaying()){
                stopUpdateProgressBar();
                mp.stop();
            }
            // A stopped player must be prepared again before it can start.
            isFirstPlay = true;
            if(Utilities.isServiceRunning(PhoneCallListennerService.class, context)){
                context.stopService(serviceIntent);
            }
        }
    }
    //refresh to new chapter
    public void refreshMedia(boolean isMediaChapter){
        // For an audio chapter, playback restarts on the delegate's current chapter if the player
        // was playing or had just completed, otherwise the controls reset; for a chapter without
        // audio the controls reset and a short toast is shown.
        if(mp!=null){
            if(isMediaChapter){

                if(mp.isPlaying()){
                    playSong();
                }else {
                    if (isComplete){
                        playSong();
                    }else{
                        resetMediaController();
                    }
                }
            }else {
                resetMediaController();
                Toast.makeText(context, "Đoạn Kinh Thánh không hỗ trợ audio.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
