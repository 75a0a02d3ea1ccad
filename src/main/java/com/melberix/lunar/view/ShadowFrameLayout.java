/*
 * Frame layout that hands its corner radius, border and shadow settings to a ShadowLayoutHelper
 * and draws that helper's border over its children. The helper is created in init from the
 * constructor's context and attributes, a style attribute of 0 and this view. Each setter and
 * getter forwards to the helper. dispatchDraw calls the helper only after super.dispatchDraw, so
 * the border paints on top of the children.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowFrameLayout extends FrameLayout {
    /**
     * Assigned in the constructor through init, so it is non-null for every method below.
     */
    public ShadowLayoutHelper mLayoutHelper;

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mLayoutHelper = new ShadowLayoutHelper(context, attrs, defStyleAttr, this);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mLayoutHelper.dispatchRoundBorderDraw(canvas);
    }


    public void setRadius(int radius) {
        mLayoutHelper.setRadius(radius);
    }

    public int getRadius() {
        return mLayoutHelper.getRadius();
    }

    public void setHideRadiusSide(int hideRadiusSide) {
        mLayoutHelper.setHideRadiusSide(hideRadiusSide);
    }

    public int getHideRadiusSide() {
        return mLayoutHelper.getHideRadiusSide();
    }

    /**
     * Border setters call invalidate so that dispatchDraw repaints the border. The radius and
     * shadow setters here request no redraw themselves.
     */
    public void setBorderColor(int borderColor) {
        mLayoutHelper.setBorderColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mLayoutHelper.setBorderWidth(borderWidth);
        invalidate();
    }

    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL);
        invalidate();
    }


    public void setOutlineExcludePadding(boolean outlineExcludePadding) {
        mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding);
    }

    public void setShadowElevation(int shadowElevation) {
        mLayoutHelper.setShadowElevation(shadowElevation);

    }

    public int getShadowElevation() {
        return mLayoutHelper.getShadowElevation();
    }

    public void setShadowAlpha(float shadowAlpha) {
        mLayoutHelper.setShadowAlpha(shadowAlpha);
    }

    public float getShadowAlpha() {
        return mLayoutHelper.getShadowAlpha();
    }

    public void setShadowColor(int shadowColor) {
        mLayoutHelper.setShadowColor(shadowColor);
    }

    public int getShadowColor() {
        return mLayoutHelper.getShadowColor();
    }

    public void setOuterNormalColor(int color) {
        mLayoutHelper.setOuterNormalColor(color);
    }
}
