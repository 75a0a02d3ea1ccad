/*
 * Serializable generic response holding a nullable payload, a success flag defaulting to false,
 * and a passthrough string.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NekoPostResponse<T>(
    val data: T? = null,
    val success: Boolean? = false,
    val passthroughParam: String? = null,
)
