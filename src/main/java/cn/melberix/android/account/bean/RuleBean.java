/*
 * Set-only bean naming an identity, a platform pid and a scene; any field the caller does not set
 * stays null.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Ask which captcha a scene needs.
 */
public class RuleBean implements Serializable {
    private String identity;
    private String pid;
    private String scene;

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
