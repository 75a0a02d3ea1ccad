/*
 * Carries the id of the actor to select. There is no constructor and no setter.
 */
package com.melberix.creativestore.bean;

/**
 * 选择角色
 */

public class ActorSelectMsg extends BaseJsonBean {
    private String actor_id;

    public String getActor_id() {
        return actor_id;
    }
}
