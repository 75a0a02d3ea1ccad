/*
 * Request body for setting a first password, sent with its confirmation.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Set the first password of an account.
 */
public class PasswordFirstVO implements Serializable {
    private String password;
    private String confirm_password;

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * It is not compared with password here.
     */
    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
