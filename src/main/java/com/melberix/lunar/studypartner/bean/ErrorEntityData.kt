/*
 * Serializable record of three nullable strings whose fields all accept null; @Keep stops
 * shrinkers removing it.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ErrorEntityData(
    val entityId: String?,
    val entityName: String?,
    val entityUrl: String?,
)
