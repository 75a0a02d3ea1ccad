/*
 * A serializable record of an actor add, holding the old and new actor plus a list of actors and a
 * list of integer indexes. The constructor creates both lists empty, and callers fill them through
 * the live getters. Only the old and new actors are fixed at construction.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateOptionActorAdd implements Serializable {
    private ActorVO oldActor;
    private ActorVO newActor;
    private List<ActorVO> actors;
    private List<Integer> indexs;

    public CreateOptionActorAdd(ActorVO oldActor, ActorVO newActor) {
        this.oldActor = oldActor;
        this.newActor = newActor;
        actors = new ArrayList<>();
        indexs = new ArrayList<>();
    }

    public List<ActorVO> getActors() {
        return actors;
    }

    public List<Integer> getIndexs() {
        return indexs;
    }

    public ActorVO getOldActor() {
        return oldActor;
    }

    public ActorVO getNewActor() {
        return newActor;
    }
}
