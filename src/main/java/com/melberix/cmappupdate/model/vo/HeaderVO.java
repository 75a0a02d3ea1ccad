/*
 * Holds request header values, each field starting from a fixed default that the setters
 * overwrite; the object is Serializable so it can be passed as one unit.
 */
package com.melberix.cmappupdate.model.vo;

import java.io.Serializable;

public class HeaderVO implements Serializable {
    /**
     * platform and policy have no setter, so every instance keeps "android" and true for them.
     */
    private String platform = "android";
    private String uid = "";
    /**
     * swvc starts at 1, not 0, until setSwvc replaces it.
     */
    private int swvc = 1;
    private String swvn = "";
    private String model = "";
    private String resolution = "";
    private String la = "zh";
    private String sysv = "";
    private String pid = "";
    private String pkg = "";
    private boolean policy = true;
    private String channel = "melberix";

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSwvc(int swvc) {
        this.swvc = swvc;
    }

    public void setSwvn(String swvn) {
        this.swvn = swvn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public void setSysv(String sysv) {
        this.sysv = sysv;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
