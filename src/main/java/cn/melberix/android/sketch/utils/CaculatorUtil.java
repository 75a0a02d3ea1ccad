package cn.melberix.android.sketch.utils;

/**
 * Scale factors that fit one size into another.
 */
public class CaculatorUtil {

    /**
     * The largest scale at which the source still fits inside the target.
     */
    public static float getZoom(float srcWidth, float srcHeight, float dstWidth, float dstHeight) {
        return Math.min(dstWidth / srcWidth, dstHeight / srcHeight);
    }

    /**
     * As getZoom, fitting into the given share (e.g. 0.9) of the target.
     */
    public static float getZoomSpace(float srcWidth, float srcHeight, float dstWidth, float dstHeight, float space) {
        return getZoom(srcWidth, srcHeight, dstWidth * space, dstHeight * space);
    }
}
