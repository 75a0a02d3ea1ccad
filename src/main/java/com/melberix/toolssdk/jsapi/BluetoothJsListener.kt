/*
 * Declares the Bluetooth operations an implementer provides. read, write and discover report back
 * through callbacks carrying a JSON string, and connect through an array of strings.
 * getPermissionState reports an integer code, readRssi returns its value directly, and
 * stopDiscover, disconnect and enableNotifications return nothing.
 */
package com.melberix.toolssdk.jsapi

import com.melberix.toolssdk.model.dsbridge.ConnectData
import com.melberix.toolssdk.model.dsbridge.DiscoverData
import com.melberix.toolssdk.model.dsbridge.NotificationsData
import com.melberix.toolssdk.model.dsbridge.ReadData
import com.melberix.toolssdk.model.dsbridge.WriteData

interface BluetoothJsListener {
    fun read(readData : ReadData, callback: (jsonString: String?) -> Any?)
    fun write(writeData : WriteData, callback: (jsonString: String?) -> Any?)
    fun enableNotifications(notificationsData : NotificationsData)
    fun discover(discoverData : DiscoverData, callback: (jsonString: String?) -> Any?)
    fun stopDiscover()
    fun connect(connectData : ConnectData, callback: (jsonString: Array<String>?) -> Any?)
    fun disconnect(connectData : ConnectData)
    fun readRssi(connectData : ConnectData): Int
    fun getPermissionState(callback: (resultCode: Int) -> Unit)
}
