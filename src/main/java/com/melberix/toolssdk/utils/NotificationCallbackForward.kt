/*
 * Passes every received byte array unchanged to the wrapped callback; it is used in doOnNext.
 */
package com.melberix.toolssdk.utils

/**
 * 将数据回调转发给调用方闭包
 */
class NotificationCallbackForward(private val callback: (ByteArray) -> Unit) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        callback(bytes)
    }
}
