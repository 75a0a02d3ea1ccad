package cn.melberix.mediaplayer.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Helpers of the player module: time texts, dp, the hosting activity and the network type.
 */
public final class PlayerUtils {

    public static final int NETWORK_NO = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_MOBILE = 4;

    private PlayerUtils() {
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; negative times show as 00:00.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /** The same for a time held in an int. */
    public static String stringForTime(int timeMs) {
        return stringForTime((long) timeMs);
    }

    /**
     * The inverse of stringForTime: "mm:ss" or "h:mm:ss" to milliseconds; 0 for an empty or bad text.
     */
    public static long timeToLong(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds * 1000;
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The activity a context belongs to, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * NETWORK_NO, NETWORK_WIFI, NETWORK_ETHERNET or NETWORK_MOBILE.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_NO;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NO;
    }
}
