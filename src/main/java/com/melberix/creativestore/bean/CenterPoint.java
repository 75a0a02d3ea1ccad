/*
 * Holds a mutable pair of double coordinates, and each setter changes one coordinate without
 * touching the other.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * The centre of a style image, in the stage's coordinates.
 */
public class CenterPoint implements Serializable {
    private double x;
    private double y;

    /**
     * Leaves the point at (0.0, 0.0) until the setters run.
     */
    public CenterPoint() {
    }

    public CenterPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
