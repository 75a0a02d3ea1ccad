/*
 * Turns AppBarLayout offset callbacks into state callbacks. Every offset change first reports
 * IDLE. It then reports EXPANDED when the offset is 0, or COLLAPSED when the offset's magnitude
 * reaches the total scroll range, each only on entering that state.
 */
package com.melberix.lunar.view.coordinaterecylerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 方便监听AppBarLayout 的变化
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {


    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        onStateChanged(appBarLayout, State.IDLE, verticalOffset);

        if (verticalOffset == 0) {
            // mCurrentState holds the last classified state, so repeated zero offsets report
            // EXPANDED once until an intermediate or collapsed offset resets it.
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            mCurrentState = State.IDLE;
        }
    }

    public enum State {
        EXPANDED,    // 列表折叠
        COLLAPSED,   // 列表展开
        IDLE
    }

    /**
     * Callback for when the {@link State} has changed.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);

}
