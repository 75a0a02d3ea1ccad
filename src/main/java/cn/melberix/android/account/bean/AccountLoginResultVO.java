package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Result of an account and password login: the user and the auth data of the session.
 */
public class AccountLoginResultVO implements Serializable {
    private UserInfoVO user_info;
    private AuthBean auth;

    public UserInfoVO getUser_info() {
        return user_info;
    }

    public AuthBean getAuth() {
        return auth;
    }

    /**
     * Token, phone number and email of the session.
     */
    public static class AuthBean implements Serializable {
        private String token;
        private String phone_number;
        private String email;

        public String getToken() {
            return token;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getEmail() {
            return email;
        }
    }
}
