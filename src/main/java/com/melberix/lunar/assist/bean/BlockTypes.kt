/*
 * Wraps an optional array of block type names.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class BlockTypes(
    val blockTypes: Array<String>? = null,
): NoProguard
