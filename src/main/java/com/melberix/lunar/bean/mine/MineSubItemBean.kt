/*
 * Describes one sub-item as an immutable serializable record holding a title, icon, router target,
 * sort keys and version bounds.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional: a missing
 * router, iconUrl or type decodes to an empty string, and any other missing key decodes to null.
 */
@Serializable
data class MineSubItemBean(
    val id: String? = null,
    val title: String? = null,
    val trackerName: String? = null,
    val router: String? = "",
    val iconUrl: String? = "",
    val type: String? = "",
    val areaSort: Int? = null,
    val sort: Int? = null,
    val remindTag: String? = null,
    val beginVersion: String? = null,
    val endVersion: String? = null,
    val hints: String? = null
) : NoProguard
