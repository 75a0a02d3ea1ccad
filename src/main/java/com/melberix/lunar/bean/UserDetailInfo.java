/*
 * Carries a user's profile: avatar, cover, nickname and description strings, a long user id, a
 * follow flag and five int counters. No constructor is declared, so an instance starts with null
 * strings, zero counts and false, and each field changes only through its own setter.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class UserDetailInfo implements Serializable {

    private String avatar_url;
    /**
     * The getter is isIs_attention, formed from the is prefix plus the full field name; renaming
     * the field means renaming both accessors to keep them matched.
     */
    private boolean is_attention;
    /**
     * The counters are plain ints with no range check; a negative or overflowed value is stored
     * and returned exactly as given.
     */
    private int nattention;
    private int nblock;
    private int ncollect;
    private int nfans;
    private int nfork;
    private String nickname;
    private String user_cover;
    private String user_description;
    /**
     * Kept as a long, unlike the int counters, so ids above Integer.MAX_VALUE fit.
     */
    private long user_id;

    public boolean isIs_attention() {
        return is_attention;
    }

    public void setIs_attention(boolean is_attention) {
        this.is_attention = is_attention;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_description() {
        return user_description;
    }

    public void setUser_description(String user_description) {
        this.user_description = user_description;
    }

    public String getUser_cover() {
        return user_cover;
    }

    public void setUser_cover(String user_cover) {
        this.user_cover = user_cover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNfork() {
        return nfork;
    }

    public void setNfork(int nfork) {
        this.nfork = nfork;
    }

    public int getNfans() {
        return nfans;
    }

    public void setNfans(int nfans) {
        this.nfans = nfans;
    }

    public int getNcollect() {
        return ncollect;
    }

    public void setNcollect(int ncollect) {
        this.ncollect = ncollect;
    }

    public int getNblock() {
        return nblock;
    }

    public void setNblock(int nblock) {
        this.nblock = nblock;
    }

    public int getNattention() {
        return nattention;
    }

    public void setNattention(int nattention) {
        this.nattention = nattention;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
