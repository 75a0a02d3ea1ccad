/*
 * Groups MaterialSoundBean items under an id and a name; the items are read through getters only.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialSoundSubListBean implements Serializable {
    private int id;
    private String name;
    private List<MaterialSoundBean> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MaterialSoundBean> getItems() {
        return items;
    }
}
