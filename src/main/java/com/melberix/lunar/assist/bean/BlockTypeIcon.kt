/*
 * Optional size and data URL for one block type icon.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class BlockTypeIcon(
    val width: Double? = null,
    val height: Double? = null,
    val data_url: String? = null,
): NoProguard
