/*
 * Passes each client state a stream emits, unchanged, to the wrapped callback as a subscriber
 * function.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.RxBleClient

internal class ObserveStateChangeOnNext(private val callback: (RxBleClient.State) -> Unit) : (RxBleClient.State) -> Unit {
    override fun invoke(state: RxBleClient.State) {
        callback.invoke(state)
    }
}
