/*
 * Request body for email registration, with four fields filled only through setters.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Register with an email address.
 */
public class EmailRegisterVO implements Serializable {
    private String email;
    private String password;
    /**
     * Language is sent as given; no format is checked here.
     */
    private String language;
    private String pid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
