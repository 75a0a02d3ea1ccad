package com.melberix.creativecenter.bean;

/**
 * A category in the material library's left column: its name, icon and whether it is the
 * selected one.
 */
public class MaterialLeftBean {
    public String name;
    public int srcRes;
    public boolean isSelect;

    public MaterialLeftBean(String name, int srcRes) {
        this.name = name;
        this.srcRes = srcRes;
    }

    public String getName() {
        return name;
    }

    public int getSrcRes() {
        return srcRes;
    }
}
