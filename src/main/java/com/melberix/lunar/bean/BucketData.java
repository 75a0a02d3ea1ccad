package com.melberix.lunar.bean;

import java.io.Serializable;

/** An upload grant of a storage bucket: the token that authorizes the upload. */
public class BucketData implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
