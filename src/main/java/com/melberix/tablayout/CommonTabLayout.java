/*
 * Wraps Flyco's CommonTabLayout as a child that fills this frame, so screens work with the app's
 * own tab entity and listener types. setTabData wraps each app entity in a Flyco entity that reads
 * title and icons from it whenever Flyco asks. setOnTabSelectListener forwards both select and
 * reselect events.
 */
package com.melberix.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melberix.tablayout.listener.CustomTabEntity;
import com.melberix.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of icon (and title) tabs without a pager, on FlycoTabLayout's CommonTabLayout: takes the
 * app's tab entities and selection listener.
 */
public class CommonTabLayout extends FrameLayout {
    private final com.flyco.tablayout.CommonTabLayout tabs;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same attrs and style go to the inner view, so the tab attributes set on this view in
        // XML configure the Flyco layout.
        tabs = new com.flyco.tablayout.CommonTabLayout(context, attrs, defStyleAttr);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // No values are copied here; each wrapper calls through to the app entity every time Flyco
        // reads it.
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> entities = new ArrayList<>();
        for (final CustomTabEntity entity : tabEntities) {
            entities.add(new com.flyco.tablayout.listener.CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return entity.getTabTitle();
                }

                @Override
                public int getTabSelectedIcon() {
                    return entity.getTabSelectedIcon();
                }

                @Override
                public int getTabUnselectedIcon() {
                    return entity.getTabUnselectedIcon();
                }
            });
        }
        tabs.setTabData(entities);
    }

    public void setOnTabSelectListener(final OnTabSelectListener listener) {
        // The listener is captured as given, so a null listener fails on the first tap rather than
        // here.
        tabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.onTabReselect(position);
            }
        });
    }
}
