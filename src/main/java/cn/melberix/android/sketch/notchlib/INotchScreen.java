/*
 * Contract for notch detection: hasNotch answers whether the screen has a cutout, and getNotchRect
 * delivers the cutout rectangles through a callback.
 */
package cn.melberix.android.sketch.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
    /**
     * 是否刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海屏信息
     */
    void getNotchRect(Activity activity, NotchSizeCallback callback);

    interface NotchSizeCallback {
        void onResult(List<Rect> rects);
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /**
     * hasNotch defaults to false and notchRects to null until filled in.
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
