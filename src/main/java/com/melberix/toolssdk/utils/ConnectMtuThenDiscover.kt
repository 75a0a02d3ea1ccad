/*
 * Builds the post-connect step of the connect chain: a high connection-priority request, followed
 * by either an MTU request and then service discovery, or discovery alone when no MTU is set.
 * Errors in the priority and MTU stages are swallowed, so only service discovery decides whether
 * the resulting Single succeeds or fails.
 */
package com.melberix.toolssdk.utils

import android.bluetooth.BluetoothGatt

import com.melberix.toolssdk.model.dsbridge.ConnectData
import com.polidea.rxandroidble2_melberix.RxBleConnection
import com.polidea.rxandroidble2_melberix.RxBleDeviceServices

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.concurrent.TimeUnit

/**
 * 在连接成功后：
 * 1) 请求较高的 ConnectionPriority（失败则忽略）
 * 2) 若指定了 MTU，则请求 MTU；无论成功失败都继续服务发现
 */
class ConnectMtuThenDiscover(private val connectData: ConnectData) : (RxBleConnection) -> SingleSource<out RxBleDeviceServices> {
    override fun invoke(connection: RxBleConnection): SingleSource<out RxBleDeviceServices> {
        // onErrorComplete turns a failed priority request, including one that exceeds the
        // one-second limit, into completion so the chain goes on.
        val priorityRequest = connection.requestConnectionPriority(
            BluetoothGatt.CONNECTION_PRIORITY_HIGH,
            1,
            TimeUnit.SECONDS
        )
            .onErrorComplete()

        val mtuThenDiscover: Single<RxBleDeviceServices> = if (connectData.modifyMtu != null) {
            connection.requestMtu(connectData.modifyMtu)
                .doOnSuccess(ConnectMtuSuccessLogger)
                .doOnError(ConnectMtuFailureLogger)
                .flatMap(ConnectDiscoverAfterMtuSuccess(connection))
                .onErrorResumeNext(ConnectDiscoverAfterMtuFailure(connection))
        } else {
            connection.discoverServices()
        }

        return priorityRequest.andThen(mtuThenDiscover)
    }
}
