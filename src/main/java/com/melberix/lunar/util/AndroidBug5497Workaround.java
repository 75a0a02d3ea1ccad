/*
 * Makes a view's height follow the visible part of its window, so the content shrinks when
 * something such as a soft keyboard covers the lower screen. The constructor registers a
 * global-layout listener, and on each layout pass the bottom of the visible frame is read; when it
 * differs from the previous value, it is written into the view's layout height and a new layout is
 * requested.
 */
package com.melberix.lunar.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 解决Android 5497的问题
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(View contentView) {
        new AndroidBug5497Workaround(contentView);
    }

    public View mChildOfContent;
    public int usableHeightPrevious;
    public ViewGroup.LayoutParams frameLayoutParams;

    /**
     * With a null view, no listener is registered and the instance does nothing.
     */
    public AndroidBug5497Workaround(View contentView) {
        if (contentView == null)
            return;
        mChildOfContent = contentView;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    public final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The comparison keeps requestLayout from starting another layout pass when nothing
        // changed; usableHeightPrevious starts at 0, so the first pass with a nonzero height
        // always applies.
        if (usableHeightNow != usableHeightPrevious) {
            // 可用高度发生变化
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public final int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The frame's bottom edge is used rather than its height, so any area above the frame's
        // top also counts; a frame ending at 1200 gives a height of 1200.
        return r.bottom;
    }

}
