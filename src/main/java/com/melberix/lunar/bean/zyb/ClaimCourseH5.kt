/*
 * Serializable item where title defaults to empty and showTimes to -1 when omitted.
 */
package com.melberix.lunar.bean.zyb

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class ClaimCourseH5(
    val id: String?,
    val title: String? = "",
    val type: String?,
    val router: String?,
    val showTimes: Int? = -1
) : NoProguard, Serializable
