/*
 * Holds the ids of the actors to delete. The list has no setter and starts as null.
 */
package com.melberix.creativestore.bean;

import java.util.List;

/**
 * 删除角色
 */

public class ActorDeleteMsg extends BaseJsonBean {
    private List<String> actor_ids;

    public List<String> getActor_ids() {
        return actor_ids;
    }
}
