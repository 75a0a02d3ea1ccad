/*
 * Stores an x, y float pair that has no accessors.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class Offset implements Serializable {
    public Offset(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private float x;
    private float y;
}
