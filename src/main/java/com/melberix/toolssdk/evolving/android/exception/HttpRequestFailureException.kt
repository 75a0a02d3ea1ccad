/*
 * Exception holding a failure code and an optional wrapped code; reason becomes its message.
 */
package com.melberix.toolssdk.evolving.android.exception

data class HttpRequestFailureException(
    val code: Int,
    val reason: String,
    val errorWrapCode: Int? = null
) : Exception(reason)
