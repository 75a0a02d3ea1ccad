/*
 * Callback invoked with the IPaint to switch to.
 */
package cn.melberix.android.sketch.listener;

import cn.melberix.android.sketch.view.paint.IPaint;

public interface ChangePaintListener {
    void changePaint(IPaint iPaint);
}
