/*
 * Public-field Serializable record of a work's long id, script address, screenshot, app version,
 * name and bcm_version, with no accessors.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class MiaoCode implements Serializable {
    public long work_id;//作品id
    public String work_url;//作品js地址
    public String preview;//作品截图
    public String app_version;//作品创建版本号
    public String name;//作品名称
    public String bcm_version;

}
