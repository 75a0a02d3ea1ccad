/*
 * Base for drawing tools: it turns MotionEvents into down, move and up callbacks and tracks the
 * start and previous touch points. Its other hooks are empty or return defaults, for subclasses to
 * override. A tool must be bound to a Paint and a SketchControll before use, because invalidate
 * and the subclasses go through the controller.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;

public abstract class IPaint {
    public SketchControll mSketchControll;
    public Paint mPaint;
    public int curType;

    /**
     * startX and startY are set only on down; lastX and lastY are set after every event.
     */
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;

    public boolean isSelect = false;

    //当前触碰点的信息
    public PointInfo curTouchPoint = new PointInfo();

    public abstract int getMode();

    public abstract String getName();

    public abstract int getRes();

    /**
     * Down records the start point first. Cancel is handled like up, so the gesture still ends.
     * Other actions skip the callbacks but still update lastX and lastY. Returns false in every
     * case.
     */
    public boolean onTouchEvent(MotionEvent event, Canvas canvas) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                doMotionEventDown(x, y, canvas);
                break;
            case MotionEvent.ACTION_MOVE:
                doMotionEventMove(x, y, canvas);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doMotionEventUp(x, y, canvas);
                break;
        }
        lastX = x;
        lastY = y;
        return false;
    }

    public void whenChangeMyMode(Context context, boolean isFull) {

    }

    public void doMotionEventDown(float x, float y, Canvas canvas) {

    }

    public void doMotionEventMove(float x, float y, Canvas canvas) {

    }

    public void doMotionEventUp(float x, float y, Canvas canvas) {

    }

    /**
     * Clearing the transfer mode makes this paint draw with normal source-over blending, whatever
     * mode was set on it before.
     */
    public void bindPaint(Paint mPaint) {
        this.mPaint = mPaint;

        mPaint.setXfermode(null);
    }

    public void bindSketchControll(SketchControll sketchControll, int curType) {
        this.mSketchControll = sketchControll;
        this.curType = curType;
    }

    public SketchControll getSketchControll() {
        return mSketchControll;
    }

    /**
     * Needs a bound controller.
     */
    public void invalidate() {
        getSketchControll().refresh();
    }

    public abstract void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean drawFigure, boolean drawPen);

    public void rotateAndScale(BaseStickerInfo baseStickerInfo, float x, float y) {

    }

    public void singleScale(BaseStickerInfo baseStickerInfo, int mode, float x, float y) {

    }

    public void moveFigure(BaseStickerInfo baseStickerInfo, boolean updateOnly, float offsetX, float offsetY) {

    }

    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float moveX, float offsetY, boolean drawFigure) {

    }

    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float scale, boolean drawFigure) {

    }

    public void doSomethingBeforeChangeMode(IPaint before) {

    }

    /**
     * Tools may animate by default; FigurePaint returns false.
     */
    public boolean canAnim() {
        return true;
    }

    public void doSomethingBeforeScale() {

    }
}
