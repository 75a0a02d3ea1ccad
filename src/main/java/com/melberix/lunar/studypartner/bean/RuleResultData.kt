/*
 * Immutable serializable record that pairs a user entity with a temp entity by id and URL,
 * identifies their head blocks, and carries error type strings plus five CategoryItem lists.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every one of the fifteen properties is nullable with no default, so a constructor call must pass
 * each one, using null where a value is absent.
 */
@Keep
@Serializable
data class RuleResultData(
    val userEntityId: String?,
    val userEntityUrl: String?,
    val tempEntityId: String?,
    val tempEntityUrl: String?,
    val entityName: String?,
    val userHeadBlockId: String?,
    val tempHeadBlockId: String?,
    val headBlockType: String?,
    val headBlockCategory: String?,
    val errorTypes: List<String>?,
    val moreBlocks: List<CategoryItem>?,
    val lessBlocks: List<CategoryItem>?,
    val orderBlocks: List<CategoryItem>?,
    val inputBlocks: List<CategoryItem>?,
    val controlsIfBlocks: List<CategoryItem>?
)
