/*
 * Describes one block with optional screen and entity ids, and links to the following block
 * through next to form a chain.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class BlockInfo(
    val screenId: String? = null,
    val entityId: String? = null,
    val blockId: String?,
    val type: String?,
    val category: String? = "",
    val branchesNumber: Int? = 0,
    val increase: Boolean? = false,   //改良模块
    val next: BlockInfo? = null
): NoProguard
