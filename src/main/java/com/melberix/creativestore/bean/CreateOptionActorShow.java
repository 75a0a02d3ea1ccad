/*
 * A serializable record pairing an actor with a visibility flag. The actor is fixed at
 * construction, but the flag can be changed later through setVisible without touching the actor's
 * own visible field.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionActorShow implements Serializable {
    private ActorVO actorVO;
    private boolean isVisible;

    public CreateOptionActorShow(ActorVO actorVO, boolean isVisible) {
        this.actorVO = actorVO;
        this.isVisible = isVisible;
    }

    public ActorVO getActorVO() {
        return actorVO;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
