package com.melberix.creativecenter.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Notch-screen info for the editors: on Android 9 and up the cutout comes from the platform
 * (AndroidPNotchScreen); older platforms report no notch.
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();
    private final INotchScreen notchScreen;

    private NotchScreenManager() {
        notchScreen = Build.VERSION.SDK_INT >= 28 ? new AndroidPNotchScreen() : null;
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * Always answers once. hasNotch can be true while notchRects stays null when the platform
     * gives no rects, so callers check both.
     */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final INotchScreen.NotchScreenInfo notchScreenInfo = new INotchScreen.NotchScreenInfo();
        if (notchScreen == null || !notchScreen.hasNotch(activity)) {
            callback.onResult(notchScreenInfo);
            return;
        }
        notchScreenInfo.hasNotch = true;
        notchScreen.getNotchRect(activity, notchRects -> {
            if (notchRects != null && notchRects.size() > 0) {
                notchScreenInfo.notchRects = notchRects;
            }
            callback.onResult(notchScreenInfo);
        });
    }
}
