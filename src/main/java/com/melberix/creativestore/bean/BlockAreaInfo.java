/*
 * Stores a rectangle's edges as floats along with a ratio. Each getter multiplies its edge by the
 * ratio and truncates toward zero: top 10.7 with ratio 2.0 gives 21, and a ratio left at 0 makes
 * every edge 0.
 */
package com.melberix.creativestore.bean;

public class BlockAreaInfo {
    public float top;
    public float left;
    public float right;
    public float bottom;
    public double ratio;


    public int getTop() {
        return (int) (top * ratio);
    }

    public int getLeft() {
        return (int) (left * ratio);
    }

    public int getRight() {
        return (int) (right * ratio);
    }

    public int getBottom() {
        return (int) (bottom * ratio);
    }
}
