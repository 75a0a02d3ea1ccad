/*
 * Carries an oauth ticket and a phone number, plus a pid taken from PlatformConfig.getPID().
 */
package cn.melberix.android.account.bean;

import cn.melberix.android.account.util.PlatformConfig;

public class OauthCaptchaVO {

    private String oauth_ticket;
    private String phone_number;
    /**
     * pid has no getter or setter and is read once as each instance is built; if getPID later
     * returns another value, existing objects keep the old one.
     */
    private String pid = PlatformConfig.getPID();

    public String getOauth_ticket() {
        return oauth_ticket;
    }

    public void setOauth_ticket(String oauth_ticket) {
        this.oauth_ticket = oauth_ticket;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
