/*
 * Carries a single material version number, read through its getter and zero when unset.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class ThemeMaterialVersionInfo implements Serializable {
    private int material_version;

    public int getMaterial_version() {
        return material_version;
    }
}
