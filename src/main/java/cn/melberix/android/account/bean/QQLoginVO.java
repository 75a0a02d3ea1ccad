/*
 * Login request with a QQ access token, app id and platform pid; every field is set-only, and any
 * field left unset stays null.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Log in with a QQ access token.
 */
public class QQLoginVO implements Serializable {
    private String access_token;
    private String app_id;
    private String pid;
    /**
     * The accepted agreement ids; the setter keeps the caller's list reference as it is, so a null
     * or empty list is passed on unchanged.
     */
    private List<String> agreementIds;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
