// Stand-in for the maker's fork of RxAndroidBle 2 (not served): a second connection to a connected device.
package com.polidea.rxandroidble2_melberix.exceptions;

public class BleAlreadyConnectedException extends BleException {
    public BleAlreadyConnectedException(String macAddress) {
        super("Already connected to device with MAC address " + macAddress);
    }
}
