/*
 * Drags a view inside its parent by touch and, on release, snaps it to a target area or back to
 * its start area, then reports the result. ACTION_DOWN records the raw touch point. Each
 * ACTION_MOVE shifts the view by the raw delta and clamps it to the parent's bounds. ACTION_UP
 * tests whether the view's centre lies in mEndRect. lastX and lastY carry the previous point
 * between events, and hasDragged and isDrag tell a drag from a tap.
 */
package com.melberix.interact_video.interact.listener;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewDragDispatcher implements View.OnTouchListener {
    public RectF mStartRect;   // 初始区域
    public RectF mEndRect;     // 终止区域
    public int lastX;
    public int lastY;
    /**
     * Set by a move with a nonzero delta after the down. A gesture without one ends as a tap and
     * skips the release handling.
     */
    public boolean hasDragged = false;
    /**
     * Returned from onTouch, so events count as consumed only once movement has begun.
     */
    public boolean isDrag = false;
    /**
     * When false, the view stays where it was dropped, but the listener still gets the result.
     */
    public boolean isNeedAdsorb = true;
    public MyDragListener mDragListener;
    /**
     * Passed back to the listener so several draggable items can share one listener.
     */
    public String dragItemsId = ""; // 区分拖拽项

    public ViewDragDispatcher(RectF startRect, RectF endRect, MyDragListener dragListener) {
        mStartRect = startRect;
        mEndRect = endRect;
        mDragListener = dragListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 获取父亲容器高宽
        int parent_width = ((ViewGroup) v.getParent()).getWidth();
        int parent_height = ((ViewGroup) v.getParent()).getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                hasDragged = false;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //偏移量
                int mx = (int) event.getRawX() - lastX;
                int my = (int) event.getRawY() - lastY;
                if (hasDragged) { //有移动不产生点击事件
                    isDrag = true;
                } else {
                    if (mx == 0 && my == 0) {
                        hasDragged = false;
                    } else {
                        hasDragged = true;
                        isDrag = true;
                    }
                }
                // The new frame is the current frame shifted by the delta. The checks below push
                // it back inside the parent while keeping its width and height.
                int left = v.getLeft() + mx;
                int bottom = v.getBottom() + my;
                int right = v.getRight() + mx;
                int top = v.getTop() + my;

                //左右不越界
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                //上下不越界
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                //右下不越界
                if (right > parent_width) {
                    right = parent_width;
                    left = right - v.getWidth();
                }
                if (bottom > parent_height) {
                    bottom = parent_height;
                    top = bottom - v.getHeight();
                }
                // Updated after every move so the next delta is measured from this point rather
                // than from the down.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                //刷新视图
                v.layout(left, top, right, bottom);
                v.postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                // A tap leaves through the break, so it gets no snapping and no listener call.
                if (hasDragged) { //有移动不产生点击事件
                    hasDragged = false;
                } else { // 无移动产生点击事件
                    break;
                }
                // Tests the view's centre against mEndRect; the result is false when mEndRect is
                // null.
                boolean isContained = isContain(v, false);
                if (isNeedAdsorb) {
                    // 未拖入段落-被拖拽项复原至初始位置
                    if (!isContained) {
                        // Centres the view on mStartRect, e.g. a centre x of 200 and a width of 80
                        // give left 160 and right 240.
                        int leftDistance = (int) (mStartRect.centerX() - v.getWidth() / 2);
                        int topDistance = (int) (mStartRect.centerY() - v.getHeight() / 2);
                        int rightDistance = (int) (mStartRect.centerX() + v.getWidth() / 2);
                        int bottomDistance = (int) (mStartRect.centerY() + v.getHeight() / 2);
                        // 吸附效果
                        lastX = (int) mStartRect.centerX();
                        lastY = (int) mStartRect.centerY();
                        // 复原
                        v.layout(leftDistance, topDistance, rightDistance, bottomDistance);
                    } else { // 拖入段落-在段落处吸附
                        int leftDistance = (int) (mEndRect.centerX() - v.getWidth() / 2);
                        int topDistance = (int) (mEndRect.centerY() - v.getHeight() / 2);
                        int rightDistance = (int) (mEndRect.centerX() + v.getWidth() / 2);
                        int bottomDistance = (int) (mEndRect.centerY() + v.getHeight() / 2);
                        // 吸附效果
                        lastX = (int) mEndRect.centerX();
                        lastY = (int) mEndRect.centerY();
                        v.layout(leftDistance, topDistance, rightDistance, bottomDistance);
                    }
                }
                // Called with the result even when snapping is off, so mDragListener must be set.
                mDragListener.onCompleted(isContained, dragItemsId);
                break;
        }
        return isDrag;
    }

    /**
     * 判断目标区域（开始区域或结束区域）是否包含被拖拽视图的中心点
     */
    public final boolean isContain(View v, boolean isStartRect) {
        // With isStartRect true, mStartRect is used and must not be null. The end area is tested
        // only when it is set; otherwise the answer is false.
        if (isStartRect || mEndRect != null) {
            return isContainRect(isStartRect ? mStartRect : mEndRect, v);
        }
        return false;
    }

    public final boolean isContainRect(RectF rect, View v) {
        // Builds the view's frame in parent coordinates and tests only its centre, so up to half
        // the view may lie outside the area.
        RectF mDrageView = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        if (rect.contains(mDrageView.centerX(), mDrageView.centerY())) {
            return true;
        }
        return false;
    }

    public void setDragItemsId(String id) {
        dragItemsId = id;
    }
}
