/*
 * Logs the MTU value from a successful request, and prints "null" when the value is null.
 */
package com.melberix.toolssdk.utils

/**
 * MTU 协商成功时的日志记录回调
 */
object ConnectMtuSuccessLogger : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        ExtLog.dBle("MTU 协商成功，当前值为: $integer")
    }
}
