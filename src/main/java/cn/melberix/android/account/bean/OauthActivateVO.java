package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Activate (or register) an account from a third-party oauth ticket.
 */
public class OauthActivateVO implements Serializable {
    private String oauth_ticket;
    private String captcha;

    public void setOauth_ticket(String oauth_ticket) {
        this.oauth_ticket = oauth_ticket;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
