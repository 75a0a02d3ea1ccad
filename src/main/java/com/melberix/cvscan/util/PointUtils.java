package com.melberix.cvscan.util;

import android.graphics.Point;

/**
 * Maps a point of a frame onto a view showing that frame centre-cropped.
 */
public class PointUtils {

    public static Point transform(int x, int y, int srcWidth, int srcHeight, int destWidth, int destHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) return new Point(x, y);
        float scale = Math.max(destWidth / (float) srcWidth, destHeight / (float) srcHeight);
        float offsetX = (destWidth - srcWidth * scale) / 2f;
        float offsetY = (destHeight - srcHeight * scale) / 2f;
        return new Point((int) (x * scale + offsetX), (int) (y * scale + offsetY));
    }
}
