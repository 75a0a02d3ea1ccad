/*
 * Signals that a write finished, discarding the returned bytes.
 */
package com.melberix.toolssdk.utils

internal class WriteDoneCallback(private val callback: () -> Unit) : (ByteArray) -> Unit {
    override fun invoke(bs: ByteArray) {
        callback.invoke()
    }
}
