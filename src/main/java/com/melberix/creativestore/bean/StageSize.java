/*
 * Holds the stage width and height as doubles, exposed only through getters.
 */
package com.melberix.creativestore.bean;

/**
 * <p>
 * Package: com.melberix.creativestore.bean
 */
public class StageSize extends BaseJsonBean {

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    private double width;
    private double height;
}
