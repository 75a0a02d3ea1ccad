/*
 * One set-only field carrying the new username.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Change the username.
 */
public class UsernameVO implements Serializable {
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
