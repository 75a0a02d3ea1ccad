/*
 * Serializable holder of five nullable strings, kept by @Keep so code shrinking leaves it intact.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ErrorType(
    val more: String?,
    val less: String?,
    val order: String?,
    val controlsIfBranches: String?,
    val noError: String?
)
