/*
 * A serializable record of an actor delete, holding a new and an old actor plus an actor list and
 * an integer index list. The constructor creates both lists empty, and the getters return them for
 * filling. The constructor takes newActor first and oldActor second, the reverse of
 * CreateOptionActorAdd.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateOptionActorDelete implements Serializable {
    private ActorVO newActor;
    private ActorVO oldActor;
    private List<ActorVO> actors;
    private List<Integer> indexs;

    public CreateOptionActorDelete(ActorVO newActor, ActorVO oldActor) {
        this.newActor = newActor;
        this.oldActor = oldActor;
        actors = new ArrayList<>();
        indexs = new ArrayList<>();
    }

    public ActorVO getNewActor() {
        return newActor;
    }

    public ActorVO getOldActor() {
        return oldActor;
    }

    public List<ActorVO> getActors() {
        return actors;
    }

    public List<Integer> getIndexs() {
        return indexs;
    }
}
