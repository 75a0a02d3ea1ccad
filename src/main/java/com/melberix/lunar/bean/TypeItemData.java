/*
 * Holds one selectable item: a name with either a numeric id, a string key, or an id plus an icon
 * resource value, and prints as its name. Whichever fields a constructor skips keep their
 * defaults, 0 for ints and null for strings.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class TypeItemData implements Serializable {

    /**
     * Static, so both values are shared by every instance; no constructor or accessor in this
     * class reads either of them.
     */
    public static String SORT_NORMAL = "ASC";
    public static String SORT_REVERSE = "DESC";
    private int id;
    private String name;
    private int leftIconRes;
    private String key;

    public TypeItemData() {
    }

    public TypeItemData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TypeItemData(String key, String name) {
        this.name = name;
        this.key = key;
    }

    public TypeItemData(int id, String name, int leftIconRes) {
        this.id = id;
        this.name = name;
        this.leftIconRes = leftIconRes;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public void setLeftIconRes(int leftIconRes) {
        this.leftIconRes = leftIconRes;
    }

    /**
     * Returns name unchanged, which is null after the no-arg constructor until setName is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
