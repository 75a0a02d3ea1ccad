/*
 * Describes one material by name, type and id, with a list of resource URLs.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeMaterialDetail implements Serializable {
    private String material_name;
    private List<String> resources_url_list;

    private long id;
    private int material_type;

    public String getMaterial_name() {
        return material_name;
    }

    public List<String> getResources_url_list() {
        return resources_url_list;
    }

    /**
     * True only when the list holds two or more URLs; a null list or a single URL gives false.
     */
    public boolean canAnim() {
        return null != resources_url_list && resources_url_list.size() > 1;
    }
}
