package com.melberix.creativecenter.utils;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * Description : 刘海屏适配
 */
public interface INotchScreen {

    /**
     * 判断手机是否有刘海
     *
     * @param activity
     * @return true = 刘海屏
     */
    boolean hasNotch(Activity activity);

    /**
     * 获取刘海区域，通过 callback 返回刘海的 Rect 列表
     */
    void  getNotchRect(Activity activity, NotchSizeCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    /**
     * getNotchRect delivers its result through this callback, not through a return value.
     */
    interface NotchSizeCallback {
        void onResult(List<Rect> notchRect);
    }

    /**
     * Plain data holder whose fields are public and mutable. notchRects stays null until it is
     * assigned.
     */
    public class NotchScreenInfo {
        // 是否有刘海屏
        public boolean hasNotch;
        // 刘海区域的Rect
        public List<Rect> notchRects;

    }
}
