/*
 * Serializable string triple whose defaults make each field optional when decoding, yielding empty
 * strings instead.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ErrorInput(
    val type:String?="",
    val key:String?="",
    val value:String?=""
)
