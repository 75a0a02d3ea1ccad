/*
 * Holds a user's token, nickname, avatar and id. The constructor always marks the user as logged
 * in, sets user_level to -1 and leaves bcm_version null.
 */
package com.melberix.creativestore.bean;

public class WebUserInfo {
    public String user_token;
    public String nickname;
    public String avatar_url;
    public String user_id;
    public boolean isLogin;
    public int user_level;
    public String bcm_version;

    public WebUserInfo(String nickname, String userId, String userToken, String avatarUrl) {
        isLogin = true;
        this.user_token = userToken;
        this.nickname = nickname;
        this.avatar_url = avatarUrl;
        this.user_id = userId;
        user_level = -1;
    }
}
