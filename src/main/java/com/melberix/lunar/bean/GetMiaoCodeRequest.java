/*
 * Serializable set of string fields describing a work: id, script address, screenshot, creation
 * app version, OS and device, name, and a bcm_version. Each sits behind a plain getter and setter
 * that store values unchanged.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class GetMiaoCodeRequest implements Serializable {
    /**
     * work_id is a String here while MiaoCode keeps work_id as a long, so moving an id between the
     * two types needs a conversion.
     */
    private String work_id;//作品id
    private String work_url;//作品js地址
    private String preview;//作品截图
    private String app_version;//作品创建版本号
    private String os;//作品创建时系统
    private String equipment;//作品创建时设备类型
    private String name;//作品名称
    /**
     * bcm_version, like every field here, stays null until its setter is called.
     */
    private String bcm_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getBcm_version() {
        return bcm_version;
    }

    public void setBcm_version(String bcm_version) {
        this.bcm_version = bcm_version;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_url() {
        return work_url;
    }

    public void setWork_url(String work_url) {
        this.work_url = work_url;
    }
}
