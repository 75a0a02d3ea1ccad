package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Login of an account closed on the platform, by its third-party id.
 */
public class NoaheduLoginVO implements Serializable {
    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
