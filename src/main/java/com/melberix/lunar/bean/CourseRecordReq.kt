package com.melberix.lunar.bean

/** A study record upload: the course and its finished links. */
data class CourseRecordReq(
    var courseId: Long = 0,
    var list: List<CourseRecord>? = null
) : NoProguard
