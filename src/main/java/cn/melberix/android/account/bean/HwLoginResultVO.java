/*
 * Extends LoginUserInfoVO with an existed flag and an oauth_ticket string. existed is a boxed
 * Boolean, so it can be null, and the method named Boolean sets it.
 */
package cn.melberix.android.account.bean;

public class HwLoginResultVO extends LoginUserInfoVO {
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

    @Override
    public String toString() {
        // Prints the inherited user_info and auth through their own toString methods.
        return "HwLoginResultVO{" +
                "existed=" + existed +
                ", oauth_ticket='" + oauth_ticket +
                ", user_info=" + getUser_info() +
                ", auth=" + getAuth() +
                '}';
    }
}
