/*
 * Holds one visibility flag for a Bluetooth connection page, false by default.
 */
package com.melberix.creativestore.bean;

public class ToggleBluetoothConnectionPage extends BaseJsonBean {

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }
}
