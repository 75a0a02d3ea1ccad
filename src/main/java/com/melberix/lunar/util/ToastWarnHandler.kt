/*
 * Adapts toastWarn to a (message, flag) callback through its one-argument overload.
 */
package com.melberix.lunar.util

object ToastWarnHandler : ((String, Boolean) -> Unit) {
    override fun invoke(msg: String, isUseNativeToast: Boolean) {
        toastWarn(msg = msg)
    }
}
