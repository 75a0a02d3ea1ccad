package com.melberix.lunar.bean

/** How far a course video was watched, reported to the study service. */
data class ReportProcess(
    val term_id: Long,
    val course_id: Long,
    val play_percent: Int,
    val element: Int,
    val event_name: String,
    val link_id: Long
) : NoProguard
