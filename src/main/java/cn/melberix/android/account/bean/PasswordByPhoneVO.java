/*
 * Request body for resetting the password with a phone number and its SMS code.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Change the password with an SMS code.
 */
public class PasswordByPhoneVO implements Serializable {
    private String phone_number;
    private String password;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The SMS code is sent as given, with no format check here.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
