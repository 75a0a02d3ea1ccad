/*
 * Top level of a nested material catalogue: a named group of MaterialActorSubListBean lists,
 * exposed only through getters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialActorListBean implements Serializable {
    private int id;
    private String name;
    private List<MaterialActorSubListBean> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MaterialActorSubListBean> getItems() {
        return items;
    }
}
