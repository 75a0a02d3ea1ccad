package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Result of a silent or one-key login.
 */
public class SilentLoginResultVO extends LoginUserInfoVO {
    private boolean is_first_login;

    public boolean isIs_first_login() {
        return is_first_login;
    }
}
