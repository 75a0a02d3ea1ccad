/*
 * Mutable point whose coordinates change in place through set, offset and the public fields; copy
 * gives an independent snapshot when a value must survive later moves.
 */
package cn.melberix.android.sketch.model;

/**
 * A point of a figure or of a touch, in view coordinates.
 */
public class PointInfo {
    public float x;
    public float y;

    public PointInfo() {
    }

    public PointInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Moves in place, e.g. (10, 20) offset by (5, -5) becomes (15, 15).
     */
    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public PointInfo copy() {
        return new PointInfo(x, y);
    }
}
