/*
 * Carries one property change: a property name, an untyped value and a scene id, all set in the
 * constructor with no accessors.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class ScreenPropertyInfo implements Serializable {

    private String property_name;
    private Object value;
    private String scene_id;


    public ScreenPropertyInfo(String property_name, Object value, String scene_id) {
        this.property_name = property_name;
        this.value = value;
        this.scene_id = scene_id;
    }
}
