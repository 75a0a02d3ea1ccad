/*
 * Read-only record of one device on the account; no setter or constructor here assigns the fields.
 */
package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * One logged-in device; lastLoginTime is in seconds.
 */
public class BindDeviceVO implements Serializable {
    private long id;
    private String deviceName;
    private String deviceModel;
    /**
     * Multiply by 1000 for millisecond APIs, e.g. 1,500 seconds becomes 1,500,000 ms.
     */
    private long lastLoginTime;

    public long getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }
}
