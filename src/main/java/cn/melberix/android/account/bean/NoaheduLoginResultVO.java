/*
 * Noahedu login response: a token plus the user in a nested bean; neither class has setters, so
 * the fields come only from deserialization.
 */
package cn.melberix.android.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of a Noahedu login: the token at the top level and the user in its own bean.
 */
public class NoaheduLoginResultVO implements Serializable {
    private String token;
    /**
     * Gson reads the JSON key user_info into this field despite its different name.
     */
    @SerializedName("user_info")
    private UserInfoBean userInfoVO;

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfoVO() {
        return userInfoVO;
    }

    /**
     * The Noahedu user.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * A boxed Long, so an absent id stays null, unlike the primitive fields below.
         */
        private Long id;
        private String nickname;
        private String fullname;
        private String avatar_url;
        private String description;
        /**
         * A primitive, so it is 0 when the response lacks it.
         */
        private long birthday;
        /**
         * Also 0 when absent, which cannot be told apart from a sent 0.
         */
        private int sex;

        public Long getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getDescription() {
            return description;
        }

        public long getBirthday() {
            return birthday;
        }

        public int getSex() {
            return sex;
        }
    }
}
