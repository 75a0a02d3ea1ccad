/*
 * Carries a single device ID; the one-argument constructor sets it, and the no-argument one leaves
 * it null until setDeviceId is called.
 */
package cn.melberix.android.account.bean;

public class BindDeviceRemoveDTO {
    private String deviceId;

    public BindDeviceRemoveDTO(String deviceId) {
        this.deviceId = deviceId;
    }

    public BindDeviceRemoveDTO() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
