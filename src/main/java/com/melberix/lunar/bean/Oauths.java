/*
 * Serializable entry holding an int id, an is_bound flag and a name, with plain accessors.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class Oauths implements Serializable{

    private int id;
    private boolean is_bound;
    private String name;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setIs_bound(boolean is_bound) {
        this.is_bound = is_bound;
    }
    /**
     * The boolean getter is getIs_bound, which keeps the field's is_ prefix in the get- form.
     */
    public boolean getIs_bound() {
        return is_bound;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

}
