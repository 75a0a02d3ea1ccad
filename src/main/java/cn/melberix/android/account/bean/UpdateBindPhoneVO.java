/*
 * New phone number and the SMS code for it, both set-only; the current number is not a field of
 * this request.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Change the bound phone number.
 */
public class UpdateBindPhoneVO implements Serializable {
    private String new_phone_number;
    private String captcha;

    public void setNew_phone_number(String new_phone_number) {
        this.new_phone_number = new_phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
