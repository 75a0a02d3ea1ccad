/*
 * Serializable block entry held by BlockErrorItem option lists; next can link a following entry,
 * forming chains.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CategoryItem(
    val blockId: String?,
    val type: String?,
    val category: String?,
    val img: String?,
    val next: CategoryItem?,
    val branchesNumber: Int?,
    val increase: Boolean?,
)
