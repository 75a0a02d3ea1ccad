/*
 * Declares the Bluetooth operations a caller must provide. Results of scanning, connecting,
 * reading, writing and the permission query come back through callbacks, while readRssi returns
 * its value directly.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

interface BluetoothJsListener {
    fun discover(discoverData: DiscoverData, callback: (String?) -> Unit)

    fun stopDiscover()

    fun connect(connectData: ConnectData, callback: (Array<String>?) -> Unit)
    fun disconnect(connectData: ConnectData)

    fun getPermissionState(callback: (Int) -> Unit)

    fun write(writeData: WriteData, callback: (String?) -> Unit)

    fun read(readData: ReadData, callback: (String?) -> Unit)

    fun enableNotifications(notificationsData: NotificationsData)

    fun readRssi(connectData: ConnectData): Int
}
