/*
 * A message naming one actor, the property that changed, and the new value as a string-to-object
 * map. The constructor fixes all three, the getters return them, and BaseJsonBean.toString renders
 * the whole message as JSON.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class ActorProptyChangeMsg extends BaseJsonBean {
    private String actor_id;
    private String property_name;
    private Map<String, Object> value;

    public ActorProptyChangeMsg(String actor_id, String property_name, Map<String, Object> value) {
        this.actor_id = actor_id;
        this.property_name = property_name;
        this.value = value;
    }

    public String getActor_id() {
        return actor_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public Map<String, Object> getValue() {
        return value;
    }
}
