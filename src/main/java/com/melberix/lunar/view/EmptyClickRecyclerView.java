/*
 * Makes a tap on the list call quite() on its adapter when the adapter implements EmptyInterface.
 * A tap is an up event within 5 pixels of the down event, and calls are spaced more than a second
 * apart.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.lunar.adapter.EmptyInterface;

/**
 * 说明：支持无项目响应的列表控件。当前控件点击时支持adapter退出当前fragment或者dialog
 */

public class EmptyClickRecyclerView extends RecyclerView {
    public EmptyClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnTouchListener(new OnTouchListener() {
            // Down position, kept between the events of one gesture.
            private float x, y;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getAdapter() instanceof EmptyInterface) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {//记录按下位置，避免拖动时触发关闭事件
                        x = event.getX();
                        y = event.getY();
                    }
                    if (event.getAction()==MotionEvent.ACTION_UP) {
                        if (v.getId() != 0 &&
                                (Math.abs(x - event.getX()) <= 5) &&
                                Math.abs(y - event.getY()) <= 5) {

                            // Example: a previous call at 10000 ms and a tap at 10500 ms is
                            // ignored.
                            if (System.currentTimeMillis() > lastClickTime + 1000) {
                                lastClickTime = System.currentTimeMillis();
                                ((EmptyInterface) getAdapter()).quite();
                            }
                        }
                    }
                }
                // Returning false lets RecyclerView's own touch handling run, so scrolling still
                // works.
                return false;
            }

        });
    }

    /**
     * Delegates with defStyle 0.
     */
    public EmptyClickRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public long lastClickTime = 0;



}
