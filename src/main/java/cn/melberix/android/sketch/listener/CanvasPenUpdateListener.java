/*
 * Callback receiving a Paint with its IPaint and an isStart flag.
 */
package cn.melberix.android.sketch.listener;

import android.graphics.Paint;

import cn.melberix.android.sketch.view.paint.IPaint;

public interface CanvasPenUpdateListener {
    void onChanged(Paint paint, IPaint iPaint, boolean isStart);
}
