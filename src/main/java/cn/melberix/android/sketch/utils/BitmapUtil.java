package cn.melberix.android.sketch.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.melberix.android.sketch.model.StickerFigureInfo;

/**
 * Bitmap work of the sketch board: bounds of the drawn (non-transparent) pixels, cropping to them,
 * rotating, sizes.
 */
public class BitmapUtil {

    /**
     * Bounds of the non-transparent pixels; empty (0, 0, 0, 0) when there are none.
     */
    private static Rect getContentRect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if ((row[x] >>> 24) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    bottom = y;
                }
            }
        }
        return right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
    }

    public static void getFinalBitmapRect(Bitmap bitmap, RectF out) {
        out.set(getContentRect(bitmap));
    }

    public static Bitmap removeTransparency(Bitmap bitmap) {
        return removeTransparency(bitmap, null);
    }

    /**
     * A new bitmap of the drawn pixels only, or null when nothing is drawn; bounds, when given,
     * receives their place in the source.
     */
    public static Bitmap removeTransparency(Bitmap bitmap, RectF bounds) {
        return removeTransparency(bitmap, bounds, null);
    }

    /**
     * As above, the crop kept inside limit when the two overlap.
     */
    public static Bitmap removeTransparency(Bitmap bitmap, RectF bounds, RectF limit) {
        Rect crop = getContentRect(bitmap);
        if (limit != null) {
            Rect limitRect = new Rect();
            limit.roundOut(limitRect);
            Rect inside = new Rect(crop);
            if (inside.intersect(limitRect)) {
                crop = inside;
            }
        }
        if (crop.isEmpty()) {
            return null;
        }
        if (bounds != null) {
            bounds.set(crop);
        }
        Bitmap result = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, -crop.left, -crop.top, null);
        return result;
    }

    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public static void recycleBitmap(StickerFigureInfo figureInfo) {
        Bitmap bitmap = figureInfo.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
