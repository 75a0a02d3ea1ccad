/*
 * One collected material from the list endpoint, carrying its id, owner, name, type and resource
 * URLs.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionMaterialItem implements Serializable {

    /**
     * Held as an int, but the delete endpoint takes a list of Long, so ids must be widened to Long
     * to be passed there.
     */
    private int id;
    private int user_id;
    private String resource_name;
    private int type;
    private List<String> resource_url;

    public int getId() {
        return id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public int getType() {
        return type;
    }

    public List<String> getResource_url() {
        return resource_url;
    }

}
