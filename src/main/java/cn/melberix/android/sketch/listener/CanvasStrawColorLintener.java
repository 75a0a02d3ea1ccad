/*
 * Single-method callback passing one int through onStrawColor.
 */
package cn.melberix.android.sketch.listener;

public interface CanvasStrawColorLintener {
    void onStrawColor(int scale);
}
