/*
 * Callbacks for drag, fling and scale events; the five-argument onScale overload passes dx and dy
 * along with the scale factor and focus point.
 */
package cn.melberix.ui.photoview;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
