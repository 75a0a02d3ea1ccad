package com.melberix.lunar.bean

/**
 * A study record upload of the v2 endpoint: the course, its finished links, the link to complete
 * next (and its course), the link just completed, and the term.
 */
data class CourseRecordReqV2(
    var course_id: Long? = null,
    var list: List<CourseRecordV2>? = null,
    var link_to_complete: Long? = null,
    var to_complete_course_id: Long? = null,
    var complete_link_id: Long? = null,
    var term_id: Long? = null
) : NoProguard
