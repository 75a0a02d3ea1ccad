/*
 * RecyclerView that tracks whether the current gesture moved. When a gesture without any move ends
 * with ACTION_UP in its own onTouchEvent, it calls quite() on the adapter. dispatchTouchEvent sees
 * every event before child views, so `hasMove` is cleared on ACTION_DOWN and set on any
 * ACTION_MOVE, however small. The adapter must be a CurrentAdapters, or the cast throws
 * ClassCastException.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.adpater.CurrentAdapters;

/**
 * @Description 监听触摸，未滑动的点击抬起时调用适配器的 quite()。
 */

public class CmRecyclerView extends RecyclerView {
    public boolean hasMove;

    public CmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Even a one-pixel move counts, so only a tap with no move events at all triggers
                // quite().
                hasMove = true;
                Log.d("CmRecyclerView", "dispatchTouchEvent: ACTION_MOVE");
                break;
            case MotionEvent.ACTION_DOWN:
                hasMove = false;
                Log.d("CmRecyclerView", "dispatchTouchEvent: ACTION_DOWN");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // This runs only when the gesture reaches the list's own onTouchEvent rather than
                // being consumed by an item view.
                if (!hasMove)
                    ((CurrentAdapters) getAdapter()).quite();
                Log.d("CmRecyclerView", "onTouchEvent: ACTION_UP");
        }
        return super.onTouchEvent(ev);
    }


}
