/*
 * Request body for changing the password with the old one, filled through three setters.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Change the password with the old one.
 */
public class PasswordByAccountsVO implements Serializable {
    private String old_password;
    private String password;
    private String confirm_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Nothing here compares this with password; both are sent as set.
     */
    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
