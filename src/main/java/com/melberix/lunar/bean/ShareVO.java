/*
 * Serializable bundle of title, text, link, image URL and share type, so it can be passed as a
 * Serializable extra; every field is a plain getter and setter pair with no checks.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * A share handed to ThirdPartBlackActivity: title, text, link, image, and the share type (QQ: 0
 * friend, 1 Qzone; WeChat: 0 chat, 1 moments).
 */
public class ShareVO implements Serializable {
    private String title;
    private String description;
    private String urlString;
    private String imageUrl;
    /**
     * Means something only together with the target platform: the same 1 is Qzone for QQ but
     * moments for WeChat. Stays 0 when never set.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
