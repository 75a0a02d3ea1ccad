package com.melberix.lunar.bean;

import java.io.Serializable;

/** The author of a work as the work's detail names it. */
public class AuthorInfo implements Serializable {
    private long id;
    private String avatar;
    private String nickname;

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
