/*
 * Serializable holder of eight nullable Double fields; each defaults to null, so decoding accepts
 * input lacking any key.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class IframeResult(
    val bottom: Double? = null,
    val height: Double? = null,
    val left: Double? = null,
    val right: Double? = null,
    val top: Double? = null,
    val width: Double? = null,
    val x: Double? = null,
    val y: Double? = null
)
