/*
 * Request body that trades a one-key login token for a login, filled through four setters.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Exchange a one-key login token for a login.
 */
public class OnekeyLoginCheckRequestVO implements Serializable {
    private String appid;
    private String token;
    private String pid;
    private List<String> agreementIds;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Stored by reference, so changes to the caller's list after this call are sent too.
     */
    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
