package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Ticket given for a passed captcha.
 */
public class CaptchaVerifyVO implements Serializable {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
