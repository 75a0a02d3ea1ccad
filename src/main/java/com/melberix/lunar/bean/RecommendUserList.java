/*
 * Serializable wrapper around a list of RecommendUserInfo.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendUserList implements Serializable {

    /**
     * Begins as an empty ArrayList, so getUserInfos returns a non-null list until setUserInfos
     * replaces it; adding to the returned list changes this object's list.
     */
    private List<RecommendUserInfo> userInfos=new ArrayList<>();

    public List<RecommendUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<RecommendUserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
