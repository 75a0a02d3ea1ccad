/*
 * A serializable model of one entry, with text, icon, router, sort and position fields.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

/**
 * Only remindTag lacks a default; the other properties default to empty strings or false.
 */
@Serializable
data class ItemVO(
    var text: String = "",
    var iconUrl: String = "",
    var router: String = "",
    var type: String = "",
    var id: String = "",
    var areaSort: String = "",
    var sort: String = "",
    var remindTag: String?,
    var isFirst: Boolean = false,
    var isLarst: Boolean = false,
) : NoProguard
