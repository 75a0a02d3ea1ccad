/*
 * Holds the single code an email activation request sends, filled through its one setter.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * Email activation request.
 */
public class ActiveEmailVO implements Serializable {
    private String active_code;

    public void setActive_code(String active_code) {
        this.active_code = active_code;
    }
}
