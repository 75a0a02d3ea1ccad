package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * An entity deleted in the editor but kept for undo until the save purges it. type: 0 scene
 * (SceneVO), 1 actor (ActorVO), 2 style (StyleVO).
 */
public class CreateDeleteCacheInfo implements Serializable {
    private final int type;
    private final Object value;

    public CreateDeleteCacheInfo(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
