/*
 * Static geometry helpers that change a RectF or PointInfo in place. They scale about a rect's own
 * center, the screen center or a given point, rotate about a pivot, mirror across a vertical or
 * horizontal line, and compute the bounds of a sticker's path. None return a value, so callers
 * read the changed argument; angles are in degrees.
 */
package cn.melberix.android.sketch.utils;

import android.graphics.PathMeasure;
import android.graphics.RectF;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;

public class RectUtil {

    /**
     * Scales about the rect's own center: width 100 at scale 1.2 gives an offset of 10, so each
     * side moves out by 10 and the width becomes 120; a scale below 1 shrinks the rect.
     */
    public static void scaleRect(RectF rect, float scale) {
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        float offsetLeftRight = (scale * rectWidth - rectWidth) / 2;
        float offsetTopBottom = (scale * rectHeight - rectHeight) / 2;
        rect.set(
                rect.left - offsetLeftRight,
                rect.top - offsetTopBottom,
                rect.right + offsetLeftRight,
                rect.bottom + offsetTopBottom);
    }

    public static void rotateRect(RectF rect, float px, float py, float rotation) {
        float left = rect.left;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(rotation));
        float cos = (float) Math.cos(Math.toRadians(rotation));
        // Only the center is rotated about (px, py) and the rect is then translated, so its width
        // and height are unchanged and it stays axis-aligned. With pivot (0,0), center (10,0) and
        // 90 degrees, the new center is about (0,10), so the rect moves by (-10, 10).
        float rotatedPX = px + (centerX - px) * cos - (centerY - py) * sin;
        float rotatedPY = py + (centerX - px) * sin + (centerY - py) * cos;
        rect.offset(rotatedPX - centerX, rotatedPY - centerY);
    }

    public static void rotatePoint(PointInfo point, float px, float py, float rotation) {
        float sin = (float) Math.sin(Math.toRadians(rotation));
        float cos = (float) Math.cos(Math.toRadians(rotation));
        // Standard 2D rotation of the point about (px, py); a positive angle turns from +x toward
        // +y.
        float rotatedPX = px + (point.x - px) * cos - (point.y - py) * sin;
        float rotatedPY = py + (point.x - px) * sin + (point.y - py) * cos;
        point.set(rotatedPX, rotatedPY);
    }

    public static void getPathRect(StickerFigureInfo figureInfo) {
        // The bounds start inverted so that the first sampled point sets all four. A path of zero
        // length leaves the sticker's rect as (9999, 9999, -9999, -9999).
        float pathLeft=9999;
        float pathRight=-9999;
        float pathTop=9999;
        float pathBottom=-9999;
        float step = 1.f;
        PathMeasure pathMeasure = new PathMeasure();
        // forceClosed is false, so an open path is measured without an added closing segment.
        pathMeasure.setPath(figureInfo.getPath(), false);
        float pathLength = pathMeasure.getLength();
        float[] xy = new float[2];
        // Samples positions every 1 unit of arc length at 0, 1, 2 and so on, while below the
        // length; any point where getPosTan fails is skipped.
        for (float i = 0; i < pathLength; i+=step) {
            boolean posTan = pathMeasure.getPosTan(i, xy, null);
            if (posTan) {
                if (xy[0] < pathLeft) {
                    pathLeft = xy[0];
                }
                if (xy[1] < pathTop) {
                    pathTop = xy[1];
                }
                if (xy[0] > pathRight) {
                    pathRight = xy[0];
                }
                if (xy[1] > pathBottom) {
                    pathBottom = xy[1];
                }
            }
        }
        figureInfo.getRectF().set(pathLeft,pathTop,pathRight,pathBottom);
    }

    public static void flipXRectf(RectF rectF, float x) {
        // Mirrors across the vertical line at x and swaps the edges so left stays below right:
        // with x = 50 and 10..30, the result is 70..90.
        float left = x * 2 - rectF.right;
        float right = x * 2 - rectF.left;
        rectF.left = left;
        rectF.right = right;
    }

    public static void flipXPoint(PointInfo point, float x) {
        point.x = x * 2 - point.x;
    }

    public static void flipYRectf(RectF rectF, float y) {
        // The same mirroring across the horizontal line at y; top and bottom swap so top stays
        // above bottom.
        float left = y * 2 - rectF.bottom;
        float right = y * 2 - rectF.top;
        rectF.top = left;
        rectF.bottom = right;
    }

    public static void flipYPoint(PointInfo point, float y) {
        point.y = y * 2 - point.y;
    }

    public static void scaleRect(RectF rectF, float scale, int screenWidth, int screenHeight) {
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        // This equals scaling about the screen center (screenWidth/2, screenHeight/2), since
        // left*scale - (scale-1)*w/2 = (left - w/2)*scale + w/2; with w = 1000, scale 2 and left
        // 400, left becomes 300.
        float offsetLeftRight = (scale - 1) * screenWidth / 2;
        float offsetTopBottom = (scale - 1) * screenHeight / 2;
        rectF.set(left * scale - offsetLeftRight, top * scale - offsetTopBottom, right * scale - offsetLeftRight, bottom * scale - offsetTopBottom);
    }

    public static void scaleRect(RectF rectF, float scale, float centerX, float centerY) {
        // Each edge's distance from (centerX, centerY) is multiplied by scale; with center (0,0)
        // and scale 2, the span 10..20 becomes 20..40.
        rectF.left = (rectF.left - centerX) * scale + centerX;
        rectF.top = (rectF.top - centerY) * scale + centerY;
        rectF.right = (rectF.right - centerX) * scale + centerX;
        rectF.bottom = (rectF.bottom - centerY) * scale + centerY;
    }
}
