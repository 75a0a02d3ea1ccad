/*
 * Immutable kotlinx-serializable record of four nullable strings, marked @Keep so shrinking leaves
 * it intact.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EntityData(
    val userEntityId: String?,
    val entityName: String?,
    val userEntityUrl: String?,
    val tempEntityId: String?
)
