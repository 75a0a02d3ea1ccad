/*
 * Adapts toastError to a (message, flag) callback through its one-argument overload.
 */
package com.melberix.lunar.util

object ToastErrorHandler : ((String, Boolean) -> Unit) {
    override fun invoke(msg: String, isUseNativeToast: Boolean) {
        toastError(msg = msg)
    }
}
