/*
 * Base state shared by sticker items: bounds in rectF, a second rectangle helpRect, a paint, a
 * rotation, a canvas rotation, the owning IPaint and one copy-direction flag per axis.
 * calculateCopyDiff reaches the canvas bounds and unscaled sizes through iPaint, so iPaint must be
 * set before it is called. The direction flags persist between calls, so repeated copies keep
 * stepping the same way until an edge is reached.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.view.paint.IPaint;

public class BaseStickerInfo {
    public RectF rectF = new RectF();
    public Paint mPaint = new Paint();
    public RectF helpRect = new RectF();
    public float mRotateAngle = 0;
    public IPaint iPaint;
    public int layoutX = 100;
    public int layoutY = 100;
    public float cavasRotate = 0;//画布翻转的角度
    /**
     * Read and rewritten by calculateCopyDiff; true means the next copy offset on that axis is
     * positive.
     */
    public boolean horizontalAdd = true;
    public boolean vericaleAdd = true;
    public boolean isDrawing = true;//是否正在画中


    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * Only the returned value is reduced modulo 360, and it keeps the sign of the stored value.
     * The setter stores the raw angle, so 450 is stored as 450 and read back as 90.
     */
    public float getCavasRotate() {
        return cavasRotate  % 360;
    }

    public void setCavasRotate(float cavasRotate) {
        this.cavasRotate = cavasRotate;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public RectF getHelpRect() {
        return helpRect;
    }

    public float getmRotateAngle() {
        return mRotateAngle;
    }

    public void setmRotateAngle(float mRotateAngle) {
        this.mRotateAngle = mRotateAngle;
    }

    public void setiPaint(IPaint iPaint) {
        this.iPaint = iPaint;
    }

    public IPaint getiPaint() {
        return iPaint;
    }

    public boolean isDrawing() {
        return isDrawing;
    }

    public void setDrawing(boolean drawing) {
        isDrawing = drawing;
    }

    /**
     * Returns {dx, dy}, each plus or minus 18 unscaled units, and updates both direction flags as
     * a side effect. While a flag is true, it stays true only if stepping two offsets further
     * still fits inside the canvas. While it is false, it turns true again once stepping two
     * offsets back would pass the canvas edge. Example: offset 18, canvas right 1000, sticker
     * right 970: 970 + 36 = 1006 exceeds 1000, so horizontalAdd becomes false and dx is -18.
     */
    public int[] calculateCopyDiff() {
        int[] values = new int[2];
        //边界检查
        RectF rect = getiPaint().getSketchControll().getRectHelper().getCanvasRect();
        int copyDxDy = getiPaint().getSketchControll().getUnScaledSize(18);
        float right = rectF.right;
        float left = rectF.left;
        float top = rectF.top;
        float bottom = rectF.bottom;
        // Text stickers are measured by helpRect instead of rectF.
        if(this instanceof StickerTextInfo){
            right = helpRect.right;
            left = helpRect.left;
            top = helpRect.top;
            bottom = helpRect.bottom;
        }
        if (horizontalAdd) {
            //往X的正方向增加
            horizontalAdd = right + copyDxDy + copyDxDy <= rect.right;
        } else {
            //往X的负方向增加
            horizontalAdd = left - copyDxDy - copyDxDy <= rect.left;
        }

        if (vericaleAdd) {
            vericaleAdd = bottom + copyDxDy + copyDxDy <= rect.bottom;
        } else {
            vericaleAdd = top - copyDxDy - copyDxDy <= rect.top;
        }
        values[0] = horizontalAdd ? copyDxDy : -copyDxDy;
        values[1] = vericaleAdd ? copyDxDy : -copyDxDy;
        return values;
    }

    public void setHorizontalAdd(boolean horizontalAdd) {
        this.horizontalAdd = horizontalAdd;
    }

    public void setVericaleAdd(boolean vericaleAdd) {
        this.vericaleAdd = vericaleAdd;
    }
}
