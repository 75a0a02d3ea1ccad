package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Token lifetime: expiry and end of the renewal window, in seconds.
 */
public class TokenRenewalVO implements Serializable {
    private long expired_at;
    private long refresh_expire;

    public long getExpired_at() {
        return expired_at;
    }

    public long getRefresh_expire() {
        return refresh_expire;
    }
}
