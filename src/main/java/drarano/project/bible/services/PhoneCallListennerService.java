/*
 * Pauses the player held in PopupShowMedia.mp while a call rings or is in progress, and resumes it
 * once the phone is idle again. Each start command takes a weak reference to that player,
 * unregisters the listener from an earlier start, and registers a new call-state listener with the
 * TelephonyManager. onDestroy unregisters the current listener. The listener reads the player
 * once, when it is created, so a player assigned to PopupShowMedia.mp after a start is only seen
 * after the next start.
 */
package drarano.project.bible.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import drarano.project.bible.app.bible.PopupShowMedia;

import java.lang.ref.WeakReference;

public class PhoneCallListennerService extends Service {
    public static final String SERVICE_ACTION = "church.project.hymns.service.action.PHONE_CALL_LISTENNER";
    PhoneStateListener phoneStateListener;
    TelephonyManager mgr;
    /**
     * Refreshed on each start; if the player is already gone when the listener is built, the
     * listener's mp is null and every call state is ignored.
     */
    WeakReference<MediaPlayer> mediaReference;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("android", "PhoneCall Service onCreate ...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("android", "PhoneCall Service startCommand ...");
        mediaReference = new WeakReference<MediaPlayer>(PopupShowMedia.mp);
        // A start after the first replaces the listener that the last start registered.
        if (mgr != null && phoneStateListener != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        phoneStateListener = new PhoneStateListener() {
            MediaPlayer mp = mediaReference.get();
            // Only a player that this listener paused for a call is started again, so the idle
            // state that registering reports leaves a paused or stopped player alone.
            boolean pausedByCall = false;
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause only a playing player, so a call answered after
                // ringing does not pause twice and pausedByCall stays true until the idle state.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Phone is ringing
                    if (mp != null && mp.isPlaying()){
                        mp.pause();
                        pausedByCall = true;
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Phone is hung up (idle)
                    if (mp != null && pausedByCall) {
                        mp.start();
                        pausedByCall = false;
                    }

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //Phone is off hook during a call
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        pausedByCall = true;
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The restart behaviour is left to the default that Service gives for onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("android","PhoneCall Service Destroy ...");
        // The manager is looked up again here instead of relying on the field, so the listener is
        // removed whenever the telephony service is available.
        mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }
}
