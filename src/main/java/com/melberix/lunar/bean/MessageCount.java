/*
 * Serializable set of per-user message counters: re-create, comment, like-and-collection and
 * system counts, keyed by an int user id. The accessors only store and return values, so no total
 * across categories is kept; a caller that needs one sums the four getters itself.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class MessageCount implements Serializable {
    /**
     * user_id is an int here, whereas other types in this package, such as MessageVO, hold user_id
     * as a long.
     */
    private int user_id;
    private int re_create_count;
    private int comment_count;
    private int like_collection_count;
    private int system_count;

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_collection_count() {
        return like_collection_count;
    }

    public void setLike_collection_count(int like_collection_count) {
        this.like_collection_count = like_collection_count;
    }

    public int getRe_create_count() {
        return re_create_count;
    }

    public void setRe_create_count(int re_create_count) {
        this.re_create_count = re_create_count;
    }

    public int getSystem_count() {
        return system_count;
    }

    public void setSystem_count(int system_count) {
        this.system_count = system_count;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
