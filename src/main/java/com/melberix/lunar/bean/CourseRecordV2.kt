package com.melberix.lunar.bean

/** One finished link (and step) in a study record upload of the v2 endpoint. */
data class CourseRecordV2(
    var linkId: Long? = null,
    var compositionId: String? = "",
    var stepType: Int? = null
) : NoProguard
