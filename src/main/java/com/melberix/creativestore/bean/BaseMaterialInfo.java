/*
 * A serializable holder of a single base material URL, which can only be read through its getter.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class BaseMaterialInfo implements Serializable {
    private String base_material_url;

    public String getBase_material_url() {
        return base_material_url;
    }
}
