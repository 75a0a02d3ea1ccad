/*
 * Hands each read value, possibly null, on to the wrapped callback unchanged.
 */
package com.melberix.toolssdk.utils

internal class ReadDataCallback(private val onBytes: (ByteArray?) -> Unit) : (ByteArray?) -> Unit {
    override fun invoke(bytes: ByteArray?) {
        onBytes.invoke(bytes)
    }
}
