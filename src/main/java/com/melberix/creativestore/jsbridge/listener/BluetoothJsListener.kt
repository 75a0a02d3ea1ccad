/*
 * Declares the Bluetooth operations a JavaScript bridge can request, from permission checks and
 * scanning to connecting, reading, writing, notifications and signal strength. Discover, read and
 * write answer through a string callback, and connect answers through a string-array callback;
 * getPermissionState and readRssi return an Int directly.
 */
package com.melberix.creativestore.jsbridge.listener

import com.melberix.creativestore.jsbridge.bean.ConnectData
import com.melberix.creativestore.jsbridge.bean.DiscoverData
import com.melberix.creativestore.jsbridge.bean.NotificationsData
import com.melberix.creativestore.jsbridge.bean.ReadData
import com.melberix.creativestore.jsbridge.bean.WriteData

interface BluetoothJsListener {

    fun getPermissionState(): Int

    fun discover(discoverData: DiscoverData, callBack: (String) -> Any?)

    fun stopDiscover()

    fun read(readData: ReadData, callBack: (String) -> Any?)

    fun write(writeData: WriteData, callBack: (String) -> Any?)

    fun enableNotifications(notificationsData: NotificationsData)

    fun connect(connectData: ConnectData, callBack: (Array<String>) -> Any?)

    fun disconnect(connectData: ConnectData)

    fun readRssi(connectData: ConnectData): Int
}
