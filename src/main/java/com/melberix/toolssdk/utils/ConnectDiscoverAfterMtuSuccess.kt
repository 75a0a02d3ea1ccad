/*
 * flatMap step after a successful MTU request: the negotiated value is dropped, and service
 * discovery on the held connection supplies the result.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDeviceServices

import io.reactivex.SingleSource

/**
 * MTU 协商成功后调用服务发现
 */
class ConnectDiscoverAfterMtuSuccess(private val connection: RxBleConnection) : (Int) -> SingleSource<out RxBleDeviceServices> {
    override fun invoke(integer: Int): SingleSource<out RxBleDeviceServices> = connection.discoverServices()
}
