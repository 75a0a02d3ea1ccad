/*
 * A serializable pair of an actor id and a list of style ids. The constructor sets both once, and
 * no getter exposes either.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class ActorOrderPropertyInfo implements Serializable {
    private List<String> style_ids;
    private String actor_id;

    public ActorOrderPropertyInfo(List<String> style_ids, String actor_id) {
        this.style_ids = style_ids;
        this.actor_id = actor_id;
    }
}
