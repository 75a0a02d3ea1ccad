/*
 * Logs a failed MTU request together with its throwable; it neither rethrows nor recovers.
 */
package com.melberix.toolssdk.utils

/**
 * MTU 协商失败时的日志记录回调
 */
object ConnectMtuFailureLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ExtLog.dBle("MTU 协商失败: $throwable")
    }
}
