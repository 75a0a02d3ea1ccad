package com.melberix.lunar.bean

/**
 * How long a course work was played, filled one field at a time and reported. Like
 * InteractCoursePlayTimeBean, its snake_case names are its report keys.
 */
class CoursePlayTimeBean {
    var course_length: String = ""
    var section_time: String = ""
    var play_time: String = ""
    var time: Long = 0L
    var user_id: Long = 0L
    var term_id: Long = 0L
    var term_name: String? = ""
    var course_id: Long = 0L
    var course_name: String? = ""
    var element = 0
    var package_id: Long = 0L
    var package_name: String? = ""
    var link_id: Long = 0L
    var link_name: String? = ""
    var is_complete: Boolean = true
    var section_id: String = ""
    var story_name: String? = ""
    var tool_type: Int = 1
    var is_last: Boolean = false
    var lesson_type: String? = ""
    var step_id: String = ""
}
