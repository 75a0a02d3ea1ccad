/*
 * Serializable set of three yes/no flags on a work: collected, praised and owned. Each defaults to
 * false and has a plain getter and setter.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * <p>
 * 作品能力
 * </p>
 */
public class Abilities implements Serializable {
    private boolean is_collected;
    private boolean is_praised;
    private boolean is_owned;

    /**
     * Accessor names mirror the snake_case fields with an is prefix added.
     */
    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public boolean isIs_praised() {
        return is_praised;
    }

    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    public boolean isIs_owned() {
        return is_owned;
    }

    public void setIs_owned(boolean is_owned) {
        this.is_owned = is_owned;
    }
}
