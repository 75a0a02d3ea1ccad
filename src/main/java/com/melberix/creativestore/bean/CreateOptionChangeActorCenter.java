/*
 * Holds a before-and-after pair for an actor center change: the old and new ActorVO, plus old and
 * new maps from String keys to CenterPoint, all given to the constructor.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CreateOptionChangeActorCenter implements Serializable {

    private ActorVO oldActor;

    private ActorVO newActor;

    /**
     * Stored as passed in, so later changes a caller makes to this map show up through
     * getOldCenterPoint; newCenterPoint is handled the same way.
     */
    private HashMap<String, CenterPoint> oldCenterPoint;

    private HashMap<String, CenterPoint> newCenterPoint;

    public CreateOptionChangeActorCenter(ActorVO oldActor, ActorVO newActor, HashMap<String, CenterPoint> oldCenterPoint, HashMap<String, CenterPoint> newCenterPoint) {
        this.oldActor = oldActor;
        this.newActor = newActor;
        this.oldCenterPoint = oldCenterPoint;
        this.newCenterPoint = newCenterPoint;
    }

    public ActorVO getOldActor() {
        return oldActor;
    }

    public void setOldActor(ActorVO oldActor) {
        this.oldActor = oldActor;
    }

    public ActorVO getNewActor() {
        return newActor;
    }


    public HashMap<String, CenterPoint> getOldCenterPoint() {
        return oldCenterPoint;
    }


    public HashMap<String, CenterPoint> getNewCenterPoint() {
        return newCenterPoint;
    }

}
