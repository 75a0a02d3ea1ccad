/*
 * A serializable pair of the previously selected actor and the newly selected actor, both fixed at
 * construction and readable through getters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionActorSelect implements Serializable {
    private ActorVO oldActor;
    private ActorVO newActor;

    public CreateOptionActorSelect(ActorVO oldActor, ActorVO newActor) {
        this.oldActor = oldActor;
        this.newActor = newActor;
    }

    public ActorVO getOldActor() {
        return oldActor;
    }

    public ActorVO getNewActor() {
        return newActor;
    }
}
