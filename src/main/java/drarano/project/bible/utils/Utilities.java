package drarano.project.bible.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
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
        // The label "Bible" is only the clip's description; the text is copied as given.
        clipboard.setPrimaryClip(ClipData.newPlainText("Bible", text));
    }

    public static boolean deleteFile(String path) {
        // False when the file is absent or cannot be deleted; a missing file throws nothing.
        return new File(path).delete();
    }

    /** True when the active network is connected (needs ACCESS_NETWORK_STATE). */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** True when a service of the given class (of this app) is running. */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // Compared by fully qualified class name, so same-named classes in other packages do
            // not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 65000 gives "01:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the sub-second part, so 65999 ms still gives "01:05".
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Hours are not zero-padded: 3725000 ms gives "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Position as a percentage of the total; 0 while the total is unknown. */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // Computed in long arithmetic: 90000 of 120000 ms gives 75.
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    /**
     * Converts a progress percentage back to milliseconds: 50 of 120000 ms gives 60000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // Widened to long before multiplying, so 100 * 30000000 does not overflow int.
        return (int) ((long) progress * totalDuration / 100);
    }
}
