/*
 * Serializable pair of an int local resource id and an HTTP URL string.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class LocalAndHttpImageUrlInfo implements Serializable{
    private int localResId;
    private String httpUrl;

    /**
     * The only constructor takes both values, so every instance starts with both set; either can
     * be replaced later through its setter.
     */
    public LocalAndHttpImageUrlInfo(int localResId, String httpUrl) {
        this.localResId = localResId;
        this.httpUrl = httpUrl;
    }

    public int getLocalResId() {
        return localResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
