package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ADD_SOUNDS: the sounds to add to the work.
 */
public class SoundAddPropertyInfo implements Serializable {
    private List<SoundVO> sounds;

    public SoundAddPropertyInfo(List<SoundVO> sounds) {
        this.sounds = sounds;
    }
}
