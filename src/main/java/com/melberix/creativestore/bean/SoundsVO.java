package com.melberix.creativestore.bean;

import java.util.Map;

/**
 * The sounds of a work by id. The getter returns the stored map itself.
 */
public class SoundsVO extends BaseJsonBean {
    private Map<String, SoundVO> sounds;

    public Map<String, SoundVO> getSounds() {
        return sounds;
    }

    public void setSounds(Map<String, SoundVO> sounds) {
        this.sounds = sounds;
    }
}
