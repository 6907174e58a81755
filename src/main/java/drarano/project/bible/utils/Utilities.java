package drarano.project.bible.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Small static helpers: accent removal, clipboard, files, network and service checks, and the
 * time/progress conversions of the audio player.
 */
public class Utilities {

    /**
     * Same as StringUtils.stripAccents: NFD decomposition without combining marks, đ/Đ to d/D.
     */
    public static String deAccent(String text) {
        return StringUtils.stripAccents(text);
    }

    /** Puts the text on the clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            Log.d("LOG_APP", "Clipboard not available");
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("Bible", text));
    }

    /**
     * Deletes the file at the path.
     * @return true if it was deleted, false if it was absent or could not be deleted
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        boolean deleted = file.delete();
        Log.d("LOG_APP", "Delete " + path + ": " + deleted);
        return deleted;
    }

    /** True when the active network is connected (needs ACCESS_NETWORK_STATE). */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** True when a service of the given class (of this app) is running. */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0.
     * For example 65000 gives "01:05" and 3723000 gives "1:02:03".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Position as a percentage of the total, clamped to 0..100; 0 when the total is not positive.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        long percent = currentDuration * 100 / totalDuration;
        return (int) Math.max(0, Math.min(100, percent));
    }

    /**
     * Converts a progress percentage back to milliseconds: 50 of 120000 ms gives 60000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) ((long) progress * totalDuration / 100);
    }
}
