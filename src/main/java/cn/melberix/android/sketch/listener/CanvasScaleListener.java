/*
 * Callback reporting a scale value and a rectangle together.
 */
package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

public interface CanvasScaleListener {
    void onScale(float scale, RectF rectF);
}
