/*
 * Holds a load error's code, its display message and whether retry applies.
 */
package com.melberix.toolssdk.constant

data class ErrorLoadModel(
    val errorCode: Int,
    val errorString: String,
    val showRetry: Boolean
)
