/*
 * Completes a successful connect. It cancels the pending timeout by removing it from the shared
 * composite. It then gathers service UUID strings for the caller and characteristic UUIDs for the
 * device info, logs the success and sets the shared isCalled flag. Once that flag is set, the
 * timeout and error handlers stop reporting.
 */
package com.melberix.toolssdk.utils

import android.util.Log

import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.melberix.toolssdk.model.dsbridge.BluetoothDeviceInfo
import com.polidea.rxandroidble2_melberix.RxBleDevice
import com.polidea.rxandroidble2_melberix.RxBleDeviceServices

import io.reactivex.disposables.Disposable

import java.util.UUID

import kotlin.jvm.internal.Ref

/**
 * 连接成功时的处理逻辑
 */
class ConnectSuccessCallback(
    private val utils: RxBlueClientUtils,
    private val timeoutDisposable: Disposable,
    private val bluetoothDeviceInfo: BluetoothDeviceInfo,
    private val callback: ((Array<String>) -> Any?),
    private val bleDevice: RxBleDevice,
    private val isCalled: Ref.BooleanRef
) : (RxBleDeviceServices) -> Unit {
    override fun invoke(rxBleDeviceServices: RxBleDeviceServices) {
        utils.compositeDisposable.remove(timeoutDisposable)
        val serviceUuidList = ArrayList<String>()
        val characteristicList = ArrayList<UUID>()
        // Characteristics from all services go into one flat list, and the caller sees only
        // service UUIDs. For example, two services with three characteristics each give 2 strings
        // and 6 UUIDs.
        rxBleDeviceServices.bluetoothGattServices.forEach { service ->
            serviceUuidList.add(service.uuid.toString())
            service.characteristics.forEach { characteristic ->
                characteristicList.add(characteristic.uuid)
            }
        }
        bluetoothDeviceInfo.characteristics = characteristicList
        callback(serviceUuidList.toTypedArray())

        Log.d("流程-蓝牙", "连接成功")
        ExtLog.dBle("连接成功:${bleDevice.name}")
        BleLogEventUtils.connect(true, name = bleDevice.name)

        isCalled.element = true
    }
}
