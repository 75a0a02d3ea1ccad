/*
 * Serializable config holding nullable forbidden toast source strings and an optional
 * ClaimCourseH5.
 */
package com.melberix.lunar.bean.zyb

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class ZybConfig(
    val forbiddenToastSources: List<String>?,
    val claimCourseH5: ClaimCourseH5?
) : NoProguard, Serializable
