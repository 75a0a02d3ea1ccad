package cn.melberix.android.account.util;

/**
 * Token times, in seconds since the epoch.
 */
public class TimeUtil {

    public static Long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * True once the token has expired but its renewal window is still open.
     */
    public static boolean inTime(long expireAt, long refreshExpire) {
        long now = getCurrentTime();
        return now >= expireAt && now < refreshExpire;
    }

    public static boolean outTime(long expireAt) {
        return getCurrentTime() >= expireAt;
    }
}
