package com.melberix.boxtool.reset

import com.melberix.boxtool.NoProguard

/**
 * 重置结果 data
 */
data class ResetData(
    val mapId: String?,
    val editUrl: String?,
    val title: String
) : NoProguard
