package cn.melberix.android.account.bean;

/**
 * Third-party login result: existed is false for a third-party account with no platform account
 * yet, which is then activated with oauth_ticket.
 */
public class QQLoginResultVO extends LoginUserInfoVO {
    private Boolean existed;
    private String oauth_ticket;

    public Boolean getExisted() {
        return existed;
    }

    public String getOauth_ticket() {
        return oauth_ticket;
    }
}
