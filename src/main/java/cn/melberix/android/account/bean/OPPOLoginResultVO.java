/*
 * Extends LoginUserInfoVO with a nullable existed flag, set by the method named Boolean, and an
 * oauth_ticket string.
 */
package cn.melberix.android.account.bean;

public class OPPOLoginResultVO extends LoginUserInfoVO {
    private Boolean existed;
    private String oauth_ticket;

    public Boolean getExisted() {
        return existed;
    }

    public void Boolean(Boolean existed) {
        this.existed = existed;
    }

    public String getOauth_ticket() {
        return oauth_ticket;
    }

    public void setOauth_ticket(String oauth_ticket) {
        this.oauth_ticket = oauth_ticket;
    }
}
