// Stand-in for the maker's fork of RxAndroidBle 2 (not served): the device disconnected, with the GATT status.
package com.polidea.rxandroidble2_melberix.exceptions;

public class BleDisconnectedException extends BleException {
    public final String bluetoothDeviceAddress;
    public final int state;

    public BleDisconnectedException(String bluetoothDeviceAddress, int state) {
        super("Disconnected from " + bluetoothDeviceAddress + " with status " + state);
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
        this.state = state;
    }

    public int getState() { return state; }
}
