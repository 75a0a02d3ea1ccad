/*
 * Holds a list of device strings, returned as stored by getDevice.
 */
package com.melberix.creativestore.bean;

import java.util.List;

public class ToolboxV0 extends BaseJsonBean {
    private List<String> devices;

    public List<String> getDevice() {
        return devices;
    }
}
