/*
 * Response with block type icons keyed by string, plus a success flag.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class BlockTypeRes(
    val call_success: Boolean?,
    var data: HashMap<String, BlockTypeIcon>? = null,
    ): NoProguard
