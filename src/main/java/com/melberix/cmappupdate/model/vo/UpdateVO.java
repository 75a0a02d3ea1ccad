/*
 * Carries update-query values in package-private fields; only pkg, swvc, swvn and channel have
 * setters, so uid and policy stay null and false.
 */
package com.melberix.cmappupdate.model.vo;

import java.io.Serializable;

public class UpdateVO implements Serializable {
    String channel, pkg, swvn, uid;
    int swvc;
    boolean policy;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSwvc(int swvc) {
        this.swvc = swvc;
    }

    public void setSwvn(String swvn) {
        this.swvn = swvn;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
