/*
 * Extends LoginUserInfoVO with a nullable existed flag and an oauth_ticket; setExisted and the
 * method named Boolean both store existed the same way.
 */
package cn.melberix.android.account.bean;

public class WechatLoginResultVO extends LoginUserInfoVO {

    private Boolean existed;
    private String oauth_ticket;

    public void setExisted(Boolean existed) {
        this.existed = existed;
    }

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
