/*
 * Serializable generic response with a nullable payload and a success flag defaulting to false.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RokiPostResponse<T>(
    val data: T? = null,
    val success: Boolean? = false,
)
