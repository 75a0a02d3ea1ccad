/*
 * Mutable data class recording how far a link within a course has been played, with every field
 * defaulting to zero or empty.
 */
package com.melberix.lunar.bean

data class ProgressBarBean(
    var term_id: Long = 0,
    var course_id: Long = 0,
    var play_percent: Int = 0,
    var link_id: Long = 0,
    var link_name: String = "",
    var step_id: String = "",
    var course_name: String? = "",
    var term_name: String? = "",
    var package_id: String? = "",
    var package_name: String? = "",
    var user_id: Long = 0,
    var element: Int=0
)
