/*
 * Replaces the default fling with a smooth scroll of at most three items from the center item of
 * its CarouselLayoutManager.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) getLayoutManager();
        // Integer division turns speed into an item count, clamped to ±3: velocityX 3000 with item
        // size 200 gives 3000/5/200 = 3, and -1200 gives -1. The layout manager must be a
        // CarouselLayoutManager or the cast throws.
        int distance = velocityX / 5 / carouselLayoutManager.getScrollItemSize();
        if (distance > 3) {
            distance = 3;
        }
        if (distance < -3) {
            distance = -3;
        }
        int nowPosition = carouselLayoutManager.getCenterItemPosition() + distance;
        smoothScrollToPosition((nowPosition < 0) ? 0 : nowPosition);
        // The two 1-pixel scrolls cancel out in distance; their order follows the fling's
        // direction.
        if (distance <= 0) {
            smoothScrollBy(1, 0);
            smoothScrollBy(-1, 0);
        } else {
            smoothScrollBy(-1, 0);
            smoothScrollBy(1, 0);
        }
        // Returning true reports the fling as handled.
        return true;
    }
}
