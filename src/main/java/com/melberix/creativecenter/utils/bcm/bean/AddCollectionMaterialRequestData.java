/*
 * Request body for adding collected materials, holding a list of entries that callers fill through
 * getItems.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddCollectionMaterialRequestData implements Serializable {

    /**
     * Starts empty, and getItems returns this same list, so entries added there land directly in
     * the body.
     */
    private List<ItemsBean> items = new ArrayList<>();

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Each entry is write-only here; its values leave only through serialization.
     */
    public static class ItemsBean implements Serializable{

        private String resource_name;
        private int type;
        private List<String> resource_url;

        public void setResource_name(String resource_name) {
            this.resource_name = resource_name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setResource_url(List<String> resource_url) {
            this.resource_url = resource_url;
        }


    }
}
