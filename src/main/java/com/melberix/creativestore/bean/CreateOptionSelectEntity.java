/*
 * Captures a selection change as the previous scene and actor ids and the current scene and actor
 * ids, in a serializable value with no setters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionSelectEntity implements Serializable {


    private String oldSceneId;
    private String oldActorId;
    private String sceneId;
    private String actorId;

    /**
     * The argument order is old scene, old actor, new scene, new actor; all four are Strings, so a
     * swapped pair still compiles.
     */
    public CreateOptionSelectEntity(String oldSceneId, String oldActorId, String sceneId, String actorId) {
        this.oldSceneId = oldSceneId;
        this.oldActorId = oldActorId;
        this.sceneId = sceneId;
        this.actorId = actorId;
    }


    public String getOldSceneId() {
        return oldSceneId;
    }


    public String getOldActorId() {
        return oldActorId;
    }


    public String getSceneId() {
        return sceneId;
    }


    public String getActorId() {
        return actorId;
    }

}
