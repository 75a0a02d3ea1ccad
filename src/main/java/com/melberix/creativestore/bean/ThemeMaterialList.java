/*
 * Wraps the list of material package entries; getItems returns the stored list, possibly null.
 */
package com.melberix.creativestore.bean;

import java.util.List;

public class ThemeMaterialList extends BaseJsonBean {
    private List<ThemeMaterialListItem> items;

    public List<ThemeMaterialListItem> getItems() {
        return items;
    }
}
