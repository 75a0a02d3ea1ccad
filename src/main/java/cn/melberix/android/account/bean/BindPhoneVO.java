package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Bind a phone number with its SMS code.
 */
public class BindPhoneVO implements Serializable {
    private String phone_number;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
