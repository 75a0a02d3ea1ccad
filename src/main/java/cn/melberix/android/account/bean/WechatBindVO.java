/*
 * WeChat auth code and app id for binding; both are set-only and stay null unless set.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Bind WeChat with an auth code.
 */
public class WechatBindVO implements Serializable {
    private String code;
    private String app_id;

    public void setCode(String code) {
        this.code = code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
