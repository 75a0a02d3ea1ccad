/*
 * Serializable holder for the outcome of an image check. It holds an int status code, a request
 * id, two trace strings xlog and xvia, an int duration, address and info text, and four flags.
 * Every setter stores its argument unchanged and every getter returns it. Nothing derives one
 * field from another, so ok, networkBroken and serverError are not checked against statusCode
 * here.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * 图片敏感词检测结果
 */

public class ImageCheckInfo implements Serializable{
    private int statusCode;
    private String reqId;
    private String xlog;
    private String xvia;
    /**
     * duration is an int with no unit fixed by this class.
     */
    private int duration;
    private String address;
    private String info;
    /**
     * All four boolean fields start false and are read through get-prefixed getters such as
     * getJson and getOk.
     */
    private boolean json;
    private boolean ok;
    private boolean networkBroken;
    private boolean serverError;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setXlog(String xlog) {
        this.xlog = xlog;
    }

    public String getXlog() {
        return xlog;
    }

    public void setXvia(String xvia) {
        this.xvia = xvia;
    }

    public String getXvia() {
        return xvia;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setJson(boolean json) {
        this.json = json;
    }

    public boolean getJson() {
        return json;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public boolean getOk() {
        return ok;
    }

    public void setNetworkBroken(boolean networkBroken) {
        this.networkBroken = networkBroken;
    }

    public boolean getNetworkBroken() {
        return networkBroken;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public boolean getServerError() {
        return serverError;
    }
}
