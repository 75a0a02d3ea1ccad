/*
 * Wraps an error handler so every error has its stack trace printed and is then passed on, unless
 * it reports an already-connected device, which is dropped.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.exceptions.BleAlreadyConnectedException

/**
 * 操作错误时回调
 *
 * 操作整体上的错误回调，[BleAlreadyConnectedException] 异常除外
 */
class BluetoothActionErrorCallback(private val errorCallback: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        if (throwable is BleAlreadyConnectedException) {
            // 已连接异常，忽略
            return
        }
        errorCallback(throwable)
    }
}
