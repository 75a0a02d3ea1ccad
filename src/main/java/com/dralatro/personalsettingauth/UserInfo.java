/*
 * Parses the profile answer into read-only strings; getUserInfoFromJsonStr is the only place the
 * fields are set. Values come through optString, so a missing field reads as an empty string and a
 * number such as birth_y 2010 reads as "2010".
 */
package com.dralatro.personalsettingauth;

import org.json.JSONObject;

/**
 * A user profile as the personal-center server sends it (profile/get), fields under "data" or at
 * the top level.
 */
class UserInfo {
    private String uid;
    private String realname;
    private String gender;
    private String avatar;
    private String birth_y;
    private String birth_m;
    private String birth_d;

    /**
     * Null for text that is not JSON.
     */
    public static UserInfo getUserInfoFromJsonStr(String jsonStr) {
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject data = root.optJSONObject("data");
            // A root with no "data" object, including one whose "data" is a string, is read as the
            // profile itself.
            if (data == null) {
                data = root;
            }
            UserInfo user = new UserInfo();
            user.uid = data.optString("uid");
            user.realname = data.optString("realname");
            user.gender = data.optString("gender");
            user.avatar = data.optString("avatar");
            user.birth_y = data.optString("birth_y");
            user.birth_m = data.optString("birth_m");
            user.birth_d = data.optString("birth_d");
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getRealname() {
        return realname;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_y() {
        return birth_y;
    }

    public String getBirth_m() {
        return birth_m;
    }

    public String getBirth_d() {
        return birth_d;
    }
}
