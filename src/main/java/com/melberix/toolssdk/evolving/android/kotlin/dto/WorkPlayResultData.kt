/*
 * Serializable result with an optional success flag and error message, both defaulting to null.
 */
package com.melberix.toolssdk.evolving.android.kotlin.dto

import kotlinx.serialization.Serializable

@Serializable
data class WorkPlayResultData(
    val is_success: Boolean? = null,
    val error_message: String? = null
)
