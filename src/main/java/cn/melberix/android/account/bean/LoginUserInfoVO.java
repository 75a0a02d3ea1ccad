/*
 * Pairs a user_info object with an AuthBean that holds email, token, phone number and a
 * has_password flag, and the login result types in this package extend it. Both classes are
 * Serializable, so a whole result can be passed as one object.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

public class LoginUserInfoVO implements Serializable {

    private UserInfoVO user_info;
    private AuthBean auth;

    public UserInfoVO getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoVO user_info) {
        this.user_info = user_info;
    }

    public AuthBean getAuth() {
        return auth;
    }

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        // Each part is printed through its own toString, so the auth part follows AuthBean's
        // format below.
        return "LoginUserInfoVO{" +
                "user_info=" + user_info +
                ", auth=" + auth +
                '}';
    }

    public static class AuthBean implements Serializable {
        private String email;
        private String token;
        private String phone_number;
        /**
         * A primitive, so it reads false until setHas_password is called.
         */
        private boolean has_password;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public boolean isHas_password() {
            return has_password;
        }

        public void setHas_password(boolean has_password) {
            this.has_password = has_password;
        }

        @Override
        public String toString() {
            // Leaves the token out of the printed text; a new AuthBean prints AuthInfo
            // {email=null, phone_number='null', has_password='false'}.
            return "AuthInfo {" +
                    "email=" + email +
                    ", phone_number='" + phone_number + '\'' +
                    ", has_password='" + has_password + '\''
                     + '}';
        }
    }
}
