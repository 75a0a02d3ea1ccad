/*
 * Carries a QQ access token and app id for binding; both fields are set-only, and nothing here
 * reads them back.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Bind QQ with its access token.
 */
public class QQBindVO implements Serializable {
    private String access_token;
    private String app_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
