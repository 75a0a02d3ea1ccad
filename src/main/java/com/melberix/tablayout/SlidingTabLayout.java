package com.melberix.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.melberix.tablayout.listener.OnTabSelectV2Listener;

/**
 * The scrolling title strip bound to a ViewPager (FlycoTabLayout's), with the single-callback
 * selection listener that the app's screens set.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told of a newly selected tab; a tap on the selected one is not passed on. */
    public void setOnTabSelectV2Listener(final OnTabSelectV2Listener listener) {
        setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }
}
