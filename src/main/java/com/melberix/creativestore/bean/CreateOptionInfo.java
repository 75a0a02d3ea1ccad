/*
 * Pairs an int type code with a payload of any type T in one serializable wrapper that has no
 * setters; the payload is returned exactly as stored.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionInfo<T> implements Serializable {

    private int type;

    private T optionInfo;

    public CreateOptionInfo(int type, T optionInfo) {
        this.type = type;
        this.optionInfo = optionInfo;
    }

    public int getType() {
        return type;
    }

    public T getOptionInfo() {

        return optionInfo;
    }


}
