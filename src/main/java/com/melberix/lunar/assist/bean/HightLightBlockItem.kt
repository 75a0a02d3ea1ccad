/*
 * Groups a list of block ids under an entity id, with an optional head block.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class HightLightBlockItem(
    val entityId: String?,
    val headBlockId: String? = null,
    val blockIds: List<String>?
) : NoProguard
