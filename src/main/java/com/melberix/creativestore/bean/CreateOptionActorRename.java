/*
 * A serializable record of a rename that holds the actor together with its previous and new names.
 * All three are fixed at construction and only readable afterward.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionActorRename implements Serializable {
    private ActorVO actorVO;
    private String preName;
    private String newName;

    public CreateOptionActorRename(ActorVO actorVO, String preName, String newName) {
        this.actorVO = actorVO;
        this.preName = preName;
        this.newName = newName;
    }

    public ActorVO getActorVO() {
        return actorVO;
    }

    public String getPreName() {
        return preName;
    }

    public String getNewName() {
        return newName;
    }
}
