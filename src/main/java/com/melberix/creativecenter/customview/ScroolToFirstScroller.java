/*
 * Smooth scroller that keeps the default scroll speed but changes where the target item stops.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScroolToFirstScroller extends LinearSmoothScroller {
    public ScroolToFirstScroller(Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics);//返回滑动一个pixel需要多少毫秒
    }

    /**
     * snapPreference is ignored; e.g. with box 0..1000 and view 1200..1400 the result is -1200,
     * which puts the view's start at 0.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (boxStart <= viewStart && boxEnd >= viewEnd) {//view已完全处于box内，无需滚动
            return 0;
        } else {
            return boxStart - viewStart;//否则将view的起始位置对齐到box的起始位置
        }
    }
}
