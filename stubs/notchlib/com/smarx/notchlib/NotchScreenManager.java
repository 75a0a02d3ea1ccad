// Stand-in for NotchScreenTool (com.smarx.notchlib), not served: reads the display cutout that the
// platform reports (API 28+); older platforms report no notch.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /** Answers once, after the decor view is laid out, with the cutout rects if there are any. */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        if (Build.VERSION.SDK_INT < 28 || activity == null || activity.getWindow() == null) {
            callback.onResult(info);
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                List<Rect> rects = cutout.getBoundingRects();
                if (rects != null && !rects.isEmpty()) {
                    info.hasNotch = true;
                    info.notchRects = rects;
                }
            }
            callback.onResult(info);
        });
    }
}
