package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Devices logged in to the account: this device apart, the others in deviceList, total counting
 * both.
 */
public class BindDeviceListVO implements Serializable {
    private int total;
    private BindDeviceVO currentDevice;
    private List<BindDeviceVO> deviceList;

    public int getTotal() {
        return total;
    }

    public BindDeviceVO getCurrentDevice() {
        return currentDevice;
    }

    public List<BindDeviceVO> getDeviceList() {
        return deviceList;
    }
}
