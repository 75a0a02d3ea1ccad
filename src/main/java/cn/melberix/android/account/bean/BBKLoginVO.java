package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Log in with the token that the BBK personal-center app hands out.
 */
public class BBKLoginVO implements Serializable {
    private String token;
    private String client_id;
    private String pid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
