package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Log in with a phone number and its SMS code.
 */
public class CodeLoginVO implements Serializable {
    private String phone_number;
    private String captcha;
    private String pid;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
