/*
 * A byte-array callback that ignores its input, for places that require a data handler.
 */
package com.melberix.toolssdk.utils

/**
 * 默认空操作回调
 */
object BluetoothActionNoopCallback : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) = Unit
}
