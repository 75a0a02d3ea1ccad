/*
 * Stores the video-optimize flag in a private SharedPreferences file that is opened from the app
 * context on every call. The flag reads false until it is set. apply updates the in-memory value
 * at once and writes to disk in the background.
 */
package cn.melberix.mediaplayer.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melberix.utils.util.CuUtils;

/**
 * The player's stored settings.
 */
public final class MediaPlayerSpUtil {

    private static final String SP_NAME = "cm_media_player";
    private static final String KEY_VIDEO_OPTIMIZE = "open_video_optimize";

    private MediaPlayerSpUtil() {
    }

    private static SharedPreferences sp() {
        return CuUtils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isOpenVideoOptimize() {
        return sp().getBoolean(KEY_VIDEO_OPTIMIZE, false);
    }

    public static void setOpenVideoOptimize(boolean open) {
        sp().edit().putBoolean(KEY_VIDEO_OPTIMIZE, open).apply();
    }
}
