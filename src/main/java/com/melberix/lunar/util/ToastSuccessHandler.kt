/*
 * Adapts toastSuccess to a (message, flag) callback through its one-argument overload.
 */
package com.melberix.lunar.util

object ToastSuccessHandler : ((String, Boolean) -> Unit) {
    override fun invoke(msg: String, isUseNativeToast: Boolean) {
        toastSuccess(msg = msg)
    }
}
