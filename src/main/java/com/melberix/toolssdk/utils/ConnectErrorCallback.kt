/*
 * Handles a failed connect chain. It first removes the pending timeout task from the shared
 * composite and logs the error. Then, depending on the error type, it may report an empty service
 * list through the success callback and may also forward the error. The shared isCalled flag is
 * set by the success path, so an empty list is never sent after a real one has been reported.
 */
package com.melberix.toolssdk.utils

import android.util.Log

import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.polidea.rxandroidble2_melberix.RxBleDevice
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

/**
 * 连接错误时的处理逻辑
 */
class ConnectErrorCallback(
    private val utils: RxBlueClientUtils,
    private val timeoutDisposable: Disposable,
    private val bleDevice: RxBleDevice,
    private val isCalled: Ref.BooleanRef,
    private val callback: ((Array<String>) -> Any?),
    private val errorCallback: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        utils.compositeDisposable.remove(timeoutDisposable)
        Log.d("流程-蓝牙", "连接报错:$throwable")
        ExtLog.dBle("连接报错:${bleDevice.name}，$throwable")
        throwable.printStackTrace()

        // Errors other than timeout and disconnect report an empty service list if nothing was reported yet.
        when (throwable) {
            is TimeoutException -> {
                // 超时且尚未回调时，回调空的服务列表
                if (!isCalled.element) {
                    callback.invoke(emptyArray())
                }
            }

            is BleDisconnectedException -> {
                val state = throwable.state

                // Every disconnect error reaches errorCallback here, before the disconnect is
                // logged.
                val callErrorBack = errorCallback(throwable)

                BleLogEventUtils.disconnect(reason = "断电或者信号消失")
                ExtLog.dBle("断点或者信号消失:${bleDevice.name}")

                if (!isCalled.element) {
                    // Status values 0, 133 and 62 report no empty list. For example, with no
                    // earlier success, state 8 sends an empty array, while state 133 sends nothing
                    // here.
                    if (state != 0 && state != 133 && state != 62) {
                        callback.invoke(emptyArray())
                    }
                }

                if (state != 0 && state != 133 && callErrorBack == null) {
                    errorCallback(throwable)
                }
            }

            else -> {
                if (!isCalled.element) {
                    callback.invoke(emptyArray())
                }
            }
        }
    }
}
