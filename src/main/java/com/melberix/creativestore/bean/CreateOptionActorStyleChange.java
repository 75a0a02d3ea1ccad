/*
 * A serializable pair of an actor before and after a style change. Only the old actor can be
 * replaced after construction, through setOldActorV0, and the new actor is read-only.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionActorStyleChange implements Serializable {
    private ActorVO oldActorV0;
    private ActorVO newActorV0;

    public CreateOptionActorStyleChange(ActorVO oldActorV0, ActorVO newActorV0) {
        this.oldActorV0 = oldActorV0;
        this.newActorV0 = newActorV0;
    }

    public ActorVO getOldActorV0() {
        return oldActorV0;
    }

    public void setOldActorV0(ActorVO oldActorV0) {
        this.oldActorV0 = oldActorV0;
    }

    public ActorVO getNewActorV0() {
        return newActorV0;
    }
}
