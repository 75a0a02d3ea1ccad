/*
 * Draws a dimming shadow over the whole view with holes cut for a guide's highlight regions, and
 * decides which touches get through. combineShadow builds shadowPath as the view rectangle minus
 * the union of the padded region shapes. If setHighlightRegions ran before the view had a size,
 * onDraw builds the path on the first draw instead. onTouchEvent consumes touches except those
 * inside a region marked as needing a click, which pass to the views underneath.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.melberix.creativecenter.bean.GuideHighlightInfo;

public class CreationGuideView extends View {
    /**
     * Whole-view rectangle minus the highlight holes; null until the first combineShadow.
     */
    public Path shadowPath;
    /**
     * Union of the padded highlight shapes, reset and refilled on each rebuild.
     */
    public Path hightLightPath;
    public Paint shadowPaint;
    public GuideHighlightInfo[] highlightRegions;

    public CreationGuideView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#bf0a002a"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Regions set before layout skipped combineShadow, so the path is built here once the size
        // is known.
        if (shadowPath == null) {
            combineShadow();
        }


        if (shadowPath != null) {
            canvas.drawPath(shadowPath, shadowPaint);
        }

    }

    public final void combineShadow() {
        if (shadowPath == null) {
            shadowPath = new Path();
            hightLightPath = new Path();
        }
        hightLightPath.reset();
        shadowPath.reset();

        // Starts from the full view; with no regions the shadow covers everything and nothing is
        // cut out.
        shadowPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        if (highlightRegions == null || highlightRegions.length == 0) {
            invalidate();
            return;
        }
        for (GuideHighlightInfo highlightRegion : highlightRegions) {
            float padding = highlightRegion.getPadding();
            // 0 矩形, 1 圆形, 2 圆角矩形
            switch (highlightRegion.getRegionType()) {
                case 0:
                    hightLightPath.addRect(
                            highlightRegion.getLeft() - padding,
                            highlightRegion.getTop() - padding,
                            highlightRegion.getRight() + padding,
                            highlightRegion.getBottom() + padding,
                            Path.Direction.CCW
                    );
                    break;
                case 1:
                    // Centred on the region, radius half its height plus padding: region 10,10 to
                    // 50,30 with padding 4 gives centre (30,20) and radius 14; the width does not
                    // affect the radius.
                    hightLightPath.addCircle(
                            (highlightRegion.getLeft() + highlightRegion.getRight()) / 2f,
                            (highlightRegion.getTop() + highlightRegion.getBottom()) / 2f,
                            (highlightRegion.getBottom() - highlightRegion.getTop()) / 2f + padding,
                            Path.Direction.CCW
                    );
                    break;
                case 2:
                    // Padding grows the rectangle, but the corner radius is used as given.
                    hightLightPath.addRoundRect(
                            highlightRegion.getLeft() - padding,
                            highlightRegion.getTop() - padding,
                            highlightRegion.getRight() + padding,
                            highlightRegion.getBottom() + padding,
                            highlightRegion.getRoundRadius(),
                            highlightRegion.getRoundRadius(),
                            Path.Direction.CCW
                    );
                    break;

            }
        }
        // Subtracting the union leaves the highlights undimmed; overlapping shapes form a single
        // hole.
        shadowPath.op(hightLightPath, Path.Op.DIFFERENCE);
        invalidate();
    }

    public void setHighlightRegions(GuideHighlightInfo[] highlightRegion) {
        this.highlightRegions = highlightRegion;
        // Before layout the size is zero, so building is left to onDraw.
        if (getWidth() > 0 && getHeight() > 0) {
            combineShadow();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True consumes the event so nothing below the shadow gets it; false lets it through.
        return isInHighlight(event.getX(), event.getY());
    }

    /**
     * Returns true unless the point lies strictly inside the unpadded bounds of a region whose
     * isNeedClick is true; the shape type and padding are ignored, and with no regions every touch
     * is consumed.
     */
    public final boolean isInHighlight(float x, float y) {
        if (highlightRegions == null) {
            return true;
        }
        for (GuideHighlightInfo highlightRegion : highlightRegions) {
            if (highlightRegion.isNeedClick()) {
                if (x > highlightRegion.getLeft() && x < highlightRegion.getRight()
                        && y > highlightRegion.getTop() && y < highlightRegion.getBottom()) {
                    // 点击在高亮区域时, 不拦截触摸事件
                    return false;
                }
            }

        }
        return true;
    }
}
