/*
 * Request body for the Geetest register call, carrying only the app id.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Geetest register (api1) request.
 */
public class GeetestRegisterRequestVO implements Serializable {
    private String appid;

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
