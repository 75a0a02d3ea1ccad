/*
 * Handles scan errors by logging each one as a failed discovery for the requested names, then
 * reporting it.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.polidea.rxandroidble2_melberix.exceptions.BleScanException

internal class ScanBleDevicesErrorHandler(private val localNames: Array<String>, private val errorCallback: (BleScanException) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val message = "扫描异常:$e"
        BleLogEventUtils.discoverResult(false, localNames, message)
        e.printStackTrace()
        // Only BleScanException reaches the error callback; other throwables are just logged and
        // printed.
        if (e is BleScanException) {
            errorCallback.invoke(e)
        }
    }
}
