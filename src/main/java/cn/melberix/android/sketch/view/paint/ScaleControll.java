/*
 * Contract for receiving a new scale value.
 */
package cn.melberix.android.sketch.view.paint;

public interface ScaleControll {
    void setScale(float scale);
}
