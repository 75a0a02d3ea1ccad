/*
 * Pairs a resource ID with its URL, with an optional integer resource type.
 */
package com.melberix.team.bean;

public class ResourceInfo {

    public String id;
    public String url;
    /**
     * The field is transient, so Java serialization skips it, and Gson with its default settings
     * also leaves it out.
     */
    public transient int resourceType;

    public ResourceInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public ResourceInfo(String id, String url, int resourceType) {
        this.id = id;
        this.url = url;
        this.resourceType = resourceType;
    }
}
