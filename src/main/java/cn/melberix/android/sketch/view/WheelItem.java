/*
 * Holds one color swatch: its left edge, size and color, plus a cached rectangle used for drawing
 * and hit tests. The rectangle is rebuilt whenever the left edge changes through adjust or
 * setStartX, and its top always sits at padding.
 */
package cn.melberix.android.sketch.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class WheelItem {
    public RectF rect = new RectF();
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float startX;
    public int width;
    public int height;
    public int fontColor;
    public int padding;

    public WheelItem(float startX, int width, int height, int fontColor, int padding) {
        this.startX = startX;
        this.width = width;
        this.height = height;
        this.fontColor = fontColor;
        this.padding = padding;
        // adjust(0) fills the rectangle from the constructor arguments.
        adjust(0);
    }

    public void adjust(float dx) {
        startX = startX + dx;
        rect.left = startX;
        rect.top = padding;
        rect.right = startX + width;
        rect.bottom = padding + height;
    }

    public RectF getRect() {
        // Returns the live rectangle, which later moves change in place.
        return rect;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
        rect.left = startX;
        rect.top = padding;
        rect.right = startX + width;
        rect.bottom = padding + height;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void onDraw(Canvas canvas) {
        mPaint.setColor(fontColor);
        canvas.drawRect(rect, mPaint);
    }

    public boolean containsPoint(float x, float y) {
        return rect.contains(x, y);
    }
}
