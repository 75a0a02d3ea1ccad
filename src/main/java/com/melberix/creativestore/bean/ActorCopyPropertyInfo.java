/*
 * Carries an actor id with a source and a target style id; the constructor sets all three, and the
 * class has no getters or setters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * COPY_ACTOR_STYLE: copies the actor's style old_style_id as new_style_id.
 */
public class ActorCopyPropertyInfo implements Serializable {
    private String old_style_id;
    private String new_style_id;
    private String actor_id;

    public ActorCopyPropertyInfo(String old_style_id, String new_style_id, String actor_id) {
        this.old_style_id = old_style_id;
        this.new_style_id = new_style_id;
        this.actor_id = actor_id;
    }
}
