/*
 * Callback reporting x and y translation plus a rectangle.
 */
package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

public interface CanvasTranslateListener {
    void onTranslate(float translateX, float translateY, RectF rectF);
}
