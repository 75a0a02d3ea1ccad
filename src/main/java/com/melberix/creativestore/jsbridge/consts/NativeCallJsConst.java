/*
 * Builds event names by appending a fixed suffix to the Bluetooth bridge namespace, so all four
 * share one prefix: a namespace "x" gives "x.peripheral".
 */
package com.melberix.creativestore.jsbridge.consts;

import com.melberix.creativestore.jsbridge.BluetoothJsCallNative;

public interface NativeCallJsConst {

    String PERIPHERAL = BluetoothJsCallNative.namespace+".peripheral";
    String NOTIFICATION = BluetoothJsCallNative.namespace+".notification";
    String DISCONNECT = BluetoothJsCallNative.namespace+".disconnect";
    String PERMISSIONSTATE = BluetoothJsCallNative.namespace+".permissionState";


}
