/*
 * Detects a tap on a RecyclerView whose adapter implements EmptyInterface and calls that adapter's
 * quite() for it, at most once per second. The touch listener set in the constructor remembers
 * where each press went down. On release it checks the view id, the distance moved and the time
 * since lastClickTime before making the call.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.callback.EmptyInterface;

public class EmptyClickRecyclerView extends RecyclerView {

    /**
     * Wall-clock milliseconds of the last quite() call; the starting 0 lets the first qualifying
     * tap through.
     */
    public long lastClickTime = 0;

    public EmptyClickRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(new OnTouchListener() {
            float scrollX, scrollY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getAdapter() instanceof EmptyInterface) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        scrollX = event.getX();
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (v.getId() != 0) {
                            // A release more than 5 pixels from the press on either axis counts as
                            // a drag, e.g. down at (10,10) and up at (10,16) is ignored.
                            if (Math.abs(scrollX - event.getX()) > 5 || Math.abs(scrollY - event.getY()) > 5) {
                                return false;
                            }
                        } else return false;
                        if (System.currentTimeMillis() > lastClickTime + 1000) {
                            lastClickTime = System.currentTimeMillis();
                            ((EmptyInterface) getAdapter()).quite();
                        } else return false;
                    }
                }
                // Every branch returns false, so the event is never consumed and the list still
                // scrolls and its children still receive touches.
                return false;
            }
        });
    }
}
