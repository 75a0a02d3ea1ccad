/*
 * Serializable entry for one user: an attention flag, avatar URL, nickname, long user id and an
 * int like count, each with a plain getter and setter.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class RecommendUserInfo implements Serializable {

    /**
     * A primitive boolean, so it reads false until setAttention(true) runs; it is read through
     * isAttention.
     */
    private boolean attention;
    private String avatar_url;
    /**
     * As an int, n_likes holds at most 2147483647.
     */
    private int n_likes;
    private String nickname;
    private long user_id;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getN_likes() {
        return n_likes;
    }

    public void setN_likes(int n_likes) {
        this.n_likes = n_likes;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
