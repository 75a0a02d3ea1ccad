/*
 * Phone number and SMS code for the ticket exchange; the code can be read back through getCaptcha,
 * but the phone number cannot.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Exchange a reset-password SMS code for a ticket.
 */
public class TicketCheckoutVO implements Serializable {
    private String phone_number;
    private String captcha;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
