// Stand-in for the maker's fork of RxAndroidBle 2 (not served): the services that discovery found.
package com.polidea.rxandroidble2_melberix;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public class RxBleDeviceServices {
    private final List<BluetoothGattService> bluetoothGattServices;

    public RxBleDeviceServices(List<BluetoothGattService> bluetoothGattServices) {
        this.bluetoothGattServices = bluetoothGattServices;
    }

    public List<BluetoothGattService> getBluetoothGattServices() { return bluetoothGattServices; }
}
