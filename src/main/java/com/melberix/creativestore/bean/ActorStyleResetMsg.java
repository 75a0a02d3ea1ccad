/*
 * Identifies an entity and its current style id, with a list of style ids attached. Both ids are
 * fixed at construction.
 */
package com.melberix.creativestore.bean;

import java.util.ArrayList;
import java.util.List;

public class ActorStyleResetMsg extends BaseJsonBean {
    /**
     * Starts as an empty list. No setter or constructor argument fills it, so callers add to it
     * through getStyle_ids.
     */
    private List<String> style_ids = new ArrayList<>();
    private String entity_id;
    private String current_style_id;

    public ActorStyleResetMsg(String entity_id, String current_style_id) {
        this.entity_id = entity_id;
        this.current_style_id = current_style_id;
    }

    public List<String> getStyle_ids() {
        return style_ids;
    }
}
