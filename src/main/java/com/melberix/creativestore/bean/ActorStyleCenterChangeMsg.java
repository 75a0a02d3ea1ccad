/*
 * A message holding an actor id, a string-keyed map of CenterPoint values, and a separate position
 * point. All three are set by the constructor and read through getters.
 */
package com.melberix.creativestore.bean;

import java.util.HashMap;

public class ActorStyleCenterChangeMsg extends BaseJsonBean {
    private String actor_id;
    private HashMap<String, CenterPoint> styles_center_point;
    private CenterPoint position;

    public ActorStyleCenterChangeMsg(String actor_id,HashMap<String, CenterPoint> styles_center_point,CenterPoint position) {
        this.actor_id = actor_id;
        this.styles_center_point = styles_center_point;
        this.position = position;
    }

    public String getActor_id() {
        return actor_id;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's edits to it appear in this message
     * too.
     */
    public HashMap<String, CenterPoint> getCenterPoint() {
        return styles_center_point;
    }

    public CenterPoint getPosition() {
        return position;
    }
}
