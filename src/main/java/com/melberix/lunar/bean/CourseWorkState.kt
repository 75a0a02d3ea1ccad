package com.melberix.lunar.bean

/** The review state of a course work: NOT_COMMIT, NOT_REVIEW, NOT_PASS or PASS. */
data class CourseWorkState(
    var reviewState: String? = null
) : NoProguard
