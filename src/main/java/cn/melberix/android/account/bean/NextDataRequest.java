package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Server check of a NextData (Shumei) captcha result.
 */
public class NextDataRequest implements Serializable {
    private String rid;
    private String appid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
