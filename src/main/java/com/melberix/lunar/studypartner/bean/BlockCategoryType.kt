/*
 * Serializable holder naming a block category with its image and list of blocks.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BlockCategoryType(
  val blocks: List<String?>?, // 对应的积木块
  val img: String?,
  val name: String?
)
