/*
 * Carries two lists of category names, selected and locked, through getters that return the stored
 * lists or null when absent.
 */
package com.melberix.creativestore.bean;

import java.util.List;

public class ToolboxBeanMsg extends BaseJsonBean {
    private List<String> selected_categories;
    private List<String> locked_categories;

    public List<String> getSelected_categories() {
        return selected_categories;
    }

    public List<String> getLocked_categories() {
        return locked_categories;
    }
}
