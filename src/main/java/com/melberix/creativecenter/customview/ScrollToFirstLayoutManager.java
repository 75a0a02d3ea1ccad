/*
 * Linear layout manager whose smooth scrolls use ScroolToFirstScroller. A scrolled-to item lands
 * with its start at the start of the list unless it is already fully visible.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollToFirstLayoutManager extends LinearLayoutManager {

    public ScrollToFirstLayoutManager(Context context) {
        super(context);
    }

    public ScrollToFirstLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //通过重写smoothScrollToPosition 使用ScroolToFirstScroller进行平滑滚动
        if (position < 0) {
            // Negative positions are ignored, so no scroller is started for them.
            return;
        }
        RecyclerView.SmoothScroller scroller = new ScroolToFirstScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
