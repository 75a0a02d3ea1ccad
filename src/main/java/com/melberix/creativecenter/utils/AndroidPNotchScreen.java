/*
 * Reports display cutout areas on API 28 devices. getNotchRect posts to the decor view's queue so
 * that it reads the root window insets after the view is attached. It then passes the cutout's
 * bounding rectangles to the callback, or null when there are no insets or no cutout.
 */
package com.melberix.creativecenter.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * 8.1之后的版本适配
 */
@TargetApi(28)
public class AndroidPNotchScreen implements INotchScreen {

    /**
     * Returns true for every activity, including null, so callers have to use getNotchRect to
     * learn whether a cutout really exists.
     */
    @Override
    public boolean hasNotch(Activity activity) {
        return true;
    }

    @Override
    public void getNotchRect(final Activity activity, final NotchSizeCallback callback) {
        // A missing activity or window is answered with null at once, on the calling thread.
        if (null == activity || activity.getWindow() == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Posting defers the read until the view is attached; before that, getRootWindowInsets
            // returns null.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets == null) {
                        callback.onResult(null);
                        return;
                    } else {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (null == displayCutout) {
                            callback.onResult(null);
                        } else {
                            final List<Rect> boundingRects = displayCutout.getBoundingRects();
                            callback.onResult(boundingRects);
                        }
                    }
                }
            });
        }
    }
}
