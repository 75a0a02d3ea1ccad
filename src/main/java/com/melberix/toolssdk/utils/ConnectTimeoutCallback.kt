/*
 * Runs when the connect timer fires; its Int? argument is ignored. If the shared isCalled flag
 * shows no success, it disconnects the MAC address, logs a timeout event and calls the Bluetooth
 * restart helper with the utils context. Otherwise it does nothing.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.evolving.android.util.CTBluetoothRestartHelper
import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.polidea.rxandroidble2_melberix.RxBleDevice

import kotlin.jvm.internal.Ref

/**
 * 连接超时回调
 */
class ConnectTimeoutCallback(
    private val isCalled: Ref.BooleanRef,
    private val utils: RxBlueClientUtils,
    private val macAddress: String,
    private val bleDevice: RxBleDevice
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (!isCalled.element) {
            utils.disconnect(macAddress)

            ExtLog.dBle("连接超时:${bleDevice.name}")
            BleLogEventUtils.connect(false, message = "连接超时")

            CTBluetoothRestartHelper.restartBluetooth(utils.context)
        }
    }
}
