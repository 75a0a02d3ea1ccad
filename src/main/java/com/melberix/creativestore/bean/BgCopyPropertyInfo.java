/*
 * Carries a scene id with a source and a target style id; the constructor sets all three, and the
 * class has no getters or setters.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * COPY_SCENE_STYLE: copies the scene's style old_style_id as new_style_id.
 */
public class BgCopyPropertyInfo implements Serializable {
    private String old_style_id;
    private String new_style_id;
    private String scene_id;

    public BgCopyPropertyInfo(String old_style_id, String new_style_id, String scene_id) {
        this.old_style_id = old_style_id;
        this.new_style_id = new_style_id;
        this.scene_id = scene_id;
    }
}
