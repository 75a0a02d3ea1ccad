/*
 * Turns any error from a client state stream into a null state passed to the callback.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleClient

internal class ObserveStateChangeOnError(private val callback: (RxBleClient.State?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback.invoke(null)
    }
}
