package com.melberix.lunar.bean

/** One finished link (and its step) in a study record upload. */
data class CourseRecord(
    var linkId: Int = 0,
    var stepId: String? = "",
    var stepType: Int? = null
) : NoProguard
