package com.melberix.toolssdk.utils.notchscreen;

import android.graphics.Rect;

import java.util.List;

/**
 * A screen's cutout (notch): whether there is one and its rectangles in pixels.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
