package com.melberix.lunar.util

/**
 * The toast kinds that H5 pages ask for by name, each with the handler that shows it.
 */
enum class ToastType(val typeValue: String, val show: (String, Boolean) -> Unit) {
    SUCCESS("success", ToastSuccessHandler),
    ERROR("error", ToastErrorHandler),
    WARN("warn", ToastWarnHandler)
}
