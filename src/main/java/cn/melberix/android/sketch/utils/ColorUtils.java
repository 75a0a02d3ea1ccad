package cn.melberix.android.sketch.utils;

import android.graphics.Color;

/**
 * Colours picked from the canvas.
 */
public class ColorUtils {

    /**
     * The pixel as an opaque colour, since a picked colour paints solid; a fully transparent pixel
     * stays transparent.
     */
    public static int getColorARGB(int pixel) {
        if (Color.alpha(pixel) == 0) {
            return Color.TRANSPARENT;
        }
        return Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }
}
