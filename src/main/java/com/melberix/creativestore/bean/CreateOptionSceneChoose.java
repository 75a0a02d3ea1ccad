/*
 * Serializable record of a scene selection change that holds a last position, a new position and
 * lastActorId, all set once in the constructor; only the two positions have getters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionSceneChoose implements Serializable {
    private int lastPosition;

    private int newPosition;

    private String lastActorId;


    public CreateOptionSceneChoose(int lastPosition, int newPosition, String lastActorId) {
        this.lastPosition = lastPosition;
        this.newPosition = newPosition;
        this.lastActorId = lastActorId;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }

}
