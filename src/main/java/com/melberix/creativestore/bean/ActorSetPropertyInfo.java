/*
 * A serializable record of setting one property on one actor. The value is an untyped Object, so
 * its runtime type depends on what the caller passes with that property name.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class ActorSetPropertyInfo implements Serializable {
    private String property_name;
    private Object value;
    private String actor_id;

    public ActorSetPropertyInfo(String property_name, Object value, String actor_id) {
        this.property_name = property_name;
        this.value = value;
        this.actor_id = actor_id;
    }
}
