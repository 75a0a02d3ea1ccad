/*
 * Names a selected entity by its scene id and actor id, both read-only.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class SelectEntityMsg implements Serializable {
    private String scene_id;
    private String actor_id;


    public String getScene_id() {
        return scene_id;
    }

    public String getActor_id() {
        return actor_id;
    }
}
