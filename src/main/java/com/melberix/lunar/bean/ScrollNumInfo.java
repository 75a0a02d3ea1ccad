/*
 * Serializable state for one scrolling number: the number text, an int time, an x position, a
 * total y movement and an array of reference y positions.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class ScrollNumInfo implements Serializable {
    private String num ;
    /**
     * time starts at 0 explicitly; the float fields also start at 0, and num and posintionYs start
     * as null.
     */
    private int time = 0;
    private int startPosition = 0;
    private float posionX;//实际位置
    private float totalMoveY;
    private float[] posintionYs;//down和up需要参照的位置

    public String getNum() {
        return num;
    }

    public float getTotalMoveY() {
        return totalMoveY;
    }

    public void setTotalMoveY(float totalMoveY) {
        this.totalMoveY = totalMoveY;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public float[] getPosintionYs() {
        return posintionYs;
    }

    /**
     * Stores the given array itself, so later writes into that array by the caller show through
     * getPosintionYs.
     */
    public void setPosintionYs(float[] posintionYs) {
        this.posintionYs = posintionYs;
    }

    public float getPosionX() {
        return posionX;
    }

    public void setPosionX(float posionX) {
        this.posionX = posionX;
    }
}
