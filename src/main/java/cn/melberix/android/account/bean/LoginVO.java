package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Log in with an account (phone number or username) and password.
 */
public class LoginVO implements Serializable {
    private String identity;
    private String password;
    private String pid;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
