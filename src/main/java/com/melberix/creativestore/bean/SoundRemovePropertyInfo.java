package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * REMOVE_SOUND: the id of the sound to remove.
 */
public class SoundRemovePropertyInfo implements Serializable {
    private String sound_id;

    public SoundRemovePropertyInfo(SoundVO sound) {
        this.sound_id = sound.getId();
    }
}
