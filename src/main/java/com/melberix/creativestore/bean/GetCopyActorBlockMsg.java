/*
 * JSON bean naming an original actor id, a new actor id and a String-to-String styles_track map,
 * all filled through setters; it has no getters.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class GetCopyActorBlockMsg extends BaseJsonBean {

    private String original_actor_id;
    private String new_actor_id;
    private Map<String,String> styles_track;

    public void setOriginal_actor_id(String original_actor_id) {
        this.original_actor_id = original_actor_id;
    }

    public void setNew_actor_id(String new_actor_id) {
        this.new_actor_id = new_actor_id;
    }

    public void setStyles_track(Map<String, String> styles_track) {
        this.styles_track = styles_track;
    }
}
