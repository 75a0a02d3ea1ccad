package com.melberix.lunar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The rounded outline, border and shadow of a layout (ShadowFrameLayout forwards to it). The owner
 * is clipped to a round rect of the radius; a hidden side keeps square corners there. The shadow is
 * the outline's elevation shadow, in its colour scaled by the shadow alpha. The border is drawn over
 * the children unless it is only meant for systems without outline clipping (before L).
 */
public class ShadowLayoutHelper {
    public static final int HIDE_RADIUS_SIDE_NONE = 0;
    public static final int HIDE_RADIUS_SIDE_TOP = 1;
    public static final int HIDE_RADIUS_SIDE_RIGHT = 2;
    public static final int HIDE_RADIUS_SIDE_BOTTOM = 3;
    public static final int HIDE_RADIUS_SIDE_LEFT = 4;

    private final View owner;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private int radius;
    private int hideRadiusSide = HIDE_RADIUS_SIDE_NONE;
    private int borderColor;
    private int borderWidth;
    private boolean showBorderOnlyBeforeL = true;
    private boolean outlineExcludePadding;
    private int shadowElevation;
    private float shadowAlpha = 1f;
    private int shadowColor = Color.BLACK;
    private int outerNormalColor;

    public ShadowLayoutHelper(Context context, AttributeSet attrs, int defStyleAttr, View owner) {
        this.owner = owner;
        borderPaint.setStyle(Paint.Style.STROKE);
        owner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0, top = 0, right = view.getWidth(), bottom = view.getHeight();
                if (outlineExcludePadding) {
                    left += view.getPaddingLeft();
                    top += view.getPaddingTop();
                    right -= view.getPaddingRight();
                    bottom -= view.getPaddingBottom();
                }
                // the hidden side reaches past the view by the radius, so its corners are cut off square
                switch (hideRadiusSide) {
                    case HIDE_RADIUS_SIDE_TOP: top -= radius; break;
                    case HIDE_RADIUS_SIDE_RIGHT: right += radius; break;
                    case HIDE_RADIUS_SIDE_BOTTOM: bottom += radius; break;
                    case HIDE_RADIUS_SIDE_LEFT: left -= radius; break;
                    default: break;
                }
                outline.setRoundRect(left, top, right, bottom, radius);
                outline.setAlpha(shadowAlpha);
            }
        });
    }

    private void updateOutline() {
        owner.setClipToOutline(radius > 0);
        owner.invalidateOutline();
    }

    public void setRadius(int radius) {
        this.radius = Math.max(0, radius);
        updateOutline();
    }

    public int getRadius() {
        return radius;
    }

    public void setHideRadiusSide(int hideRadiusSide) {
        this.hideRadiusSide = hideRadiusSide;
        updateOutline();
    }

    public int getHideRadiusSide() {
        return hideRadiusSide;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        this.showBorderOnlyBeforeL = showBorderOnlyBeforeL;
    }

    public void setOutlineExcludePadding(boolean outlineExcludePadding) {
        this.outlineExcludePadding = outlineExcludePadding;
        updateOutline();
    }

    public void setShadowElevation(int shadowElevation) {
        this.shadowElevation = shadowElevation;
        owner.setElevation(shadowElevation);
    }

    public int getShadowElevation() {
        return shadowElevation;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = Math.max(0f, Math.min(1f, shadowAlpha));
        owner.invalidateOutline();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        owner.setOutlineAmbientShadowColor(shadowColor);
        owner.setOutlineSpotShadowColor(shadowColor);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** The colour outside the rounded corners, which only matters where the outline does not clip. */
    public void setOuterNormalColor(int color) {
        this.outerNormalColor = color;
    }

    /** Draws the border round rect over the children, unless it is kept for systems before L. */
    public void dispatchRoundBorderDraw(Canvas canvas) {
        if (borderWidth <= 0 || showBorderOnlyBeforeL) return;
        float half = borderWidth / 2f;
        borderRect.set(half, half, owner.getWidth() - half, owner.getHeight() - half);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
    }
}
