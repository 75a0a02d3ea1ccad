/*
 * Holds nullable entity fields, rule types, error types and lists of BlockInfo; entityActorPath
 * and errorTypes are var and two lists mutable, so they can change after construction.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class TipsDataItem(
    val entityId: String?,
    val entityName: String?,
    var entityActorPath: String? = null,
    val entityRuleType: String? = null,
    val headBlockId: String? = null,
    val blockRuleType: String?,
    var errorTypes: List<String>?,
    val moreBlocks: List<BlockInfo>? = null,
    val lessBlocks: List<BlockInfo>? = null,
    val orderBlocks: List<BlockInfo>? = null,
    val inputBlocks: MutableList<BlockInfo>? = null,
    val controlsIfBlocks: MutableList<BlockInfo>? = null
) : NoProguard
