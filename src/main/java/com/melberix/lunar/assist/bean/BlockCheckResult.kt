/*
 * Result of a block check call, holding a success flag, tip items and a parameter validity flag.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class BlockCheckResult(
    val call_success: Boolean?,
    var data: List<TipsDataItem>? = null,
    var isParameterCorrect: Boolean? = false,
): NoProguard
