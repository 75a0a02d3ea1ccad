/*
 * Mutable record of course play-time details; every field starts from a default and is set through
 * its var.
 */
package com.melberix.lunar.bean

class InteractCoursePlayTimeBean {
    /**
     * Lengths and play time are strings, while time and the ids are Long.
     */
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
    /**
     * Starts as true, so a record reads as complete unless a caller sets it to false.
     */
    var is_complete: Boolean = true
    var section_id: String = ""

    var story_name: String? = ""

    var tool_type: Int = 1     //器材类型
    var is_last: Boolean = false      //是否为最后一张卡片
    var lesson_type: String? = "mathCoruse"
    var step_id: String = ""
}
