/*
 * Serializable block check result: an input-error flag and optional error items.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BlockCheckResult(
    val hasInputError: Boolean? = null,
    val blockErrorItems: List<BlockErrorItem>? = null,
)
