package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Send an SMS code to this phone number.
 */
public class CaptchaCodeVO implements Serializable {
    private String phone_number;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
