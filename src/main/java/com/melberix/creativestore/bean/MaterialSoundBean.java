package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * A sound of the material library: its id, name and file url.
 */
public class MaterialSoundBean implements Serializable {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
