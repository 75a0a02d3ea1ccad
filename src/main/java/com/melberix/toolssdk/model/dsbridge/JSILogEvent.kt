/*
 * Named log event with optional success pair, context map and enableAli flag.
 */
package com.melberix.toolssdk.model.dsbridge

data class JSILogEvent(
    val event: String,
    val success: Pair<Boolean, String>? = null,
    val context: Map<String,Any>? = null,
    val enableAli: Boolean = false,
)
