/*
 * Error-resume step for an MTU request: it ignores the throwable and starts service discovery on
 * the same connection, so a failed MTU request does not end the connect flow.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDeviceServices

import io.reactivex.SingleSource

/**
 * MTU 协商失败后也尝试调用服务发现
 */
class ConnectDiscoverAfterMtuFailure(private val connection: RxBleConnection) : (Throwable) -> SingleSource<out RxBleDeviceServices> {
    override fun invoke(throwable: Throwable): SingleSource<out RxBleDeviceServices> = connection.discoverServices()
}
