/*
 * Scene set: a SceneVO map keyed by string, an ordered string Vector and the current_scene string,
 * which alone has a setter.
 */
package com.melberix.creativestore.bean;

import java.util.Map;
import java.util.Vector;

public class ScenesVO extends BaseJsonBean {
    private String current_scene;
    private Vector<String> scenes_order;
    private Map<String,SceneVO> scenes_dict;


    public String getCurrent_scene() {
        return current_scene;
    }

    public void setCurrent_scene(String current_scene) {
        this.current_scene = current_scene;
    }

    public Vector<String> getScenes_order() {
        return scenes_order;
    }

    public Map<String, SceneVO> getScenes_dict() {
        return scenes_dict;
    }
}
