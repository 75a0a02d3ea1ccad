/*
 * Middle catalogue level: an id, a name and the MaterialActorBean items it holds, all read through
 * getters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialActorSubListBean implements Serializable {
    private int id;
    private String name;
    private List<MaterialActorBean> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MaterialActorBean> getItems() {
        return items;
    }
}
