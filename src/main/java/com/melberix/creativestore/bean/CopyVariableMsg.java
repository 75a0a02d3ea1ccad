/*
 * Names an original actor id and a new actor id. Both are fixed at construction and are visible
 * only through toString's JSON.
 */
package com.melberix.creativestore.bean;

/**
 * 复制变量
 */
public class CopyVariableMsg extends BaseJsonBean{
    private String original_actor_id;
    private String new_actor_id;

    public CopyVariableMsg(String original_actor_id, String new_actor_id) {
        this.original_actor_id = original_actor_id;
        this.new_actor_id = new_actor_id;
    }
}
