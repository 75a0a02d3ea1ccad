package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * Undo record of moving an actor in the current scene's order, from index from to index to.
 */
public class CreateOptionActorChangeOrder implements Serializable {
    private final String id;
    private final int from;
    private final int to;

    public CreateOptionActorChangeOrder(String id, int from, int to) {
        this.id = id;
        this.from = from;
        this.to = to;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
