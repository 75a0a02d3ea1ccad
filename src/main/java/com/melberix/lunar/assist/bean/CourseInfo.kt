/*
 * Holds nullable string ids and names plus an optional IMInfo, each exposed to Java as a public
 * field through @JvmField.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.course.IMInfo

/**
 * Each string defaults to an empty string, so a no-argument instance has empty strings and a null
 * im.
 */
data class CourseInfo(
    @JvmField val termId: String? = "",
    @JvmField val courseId: String? = "",
    @JvmField val packageId: String? = "",
    @JvmField val packageName: String? = "",
    @JvmField val courseName: String? = "",
    @JvmField val linkId: String? = "",
    @JvmField val linkName: String? = "",
    @JvmField val stepId: String? = "",
    @JvmField val stepType: String? = "",
    @JvmField val stepName: String? = "",
    @JvmField val im: IMInfo? = null,
    @JvmField val termName: String? = ""
)
