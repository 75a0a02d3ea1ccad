/*
 * Prints each write error and forwards it to the callback, except BleAlreadyConnectedException,
 * which is swallowed.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.exceptions.BleAlreadyConnectedException

internal class WriteErrorHandler(private val errorCallback: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        if (e is BleAlreadyConnectedException) {
            return
        }
        errorCallback(e)
    }
}
