/*
 * Describes one broadcast by id, name and scene string. The constructor sets all three, and they
 * are visible only through toString's JSON.
 */
package com.melberix.creativestore.bean;

public class BroadcastVO extends BaseJsonBean {
    private String id;
    private String name;
    private String scene;

    public BroadcastVO(String id, String name, String scene) {
        this.id = id;
        this.name = name;
        this.scene = scene;
    }
}
