/*
 * Mutable record of one operation: a time and an element, plus link, course, term and user ids, a
 * step id, and package ids and names. Every field starts at zero or an empty string.
 */
package com.melberix.lunar.bean

class OperationTimeBean {
    var time: Long = 0
    var element = 0
    var link_id: Long = 0
    var link_name: String = ""
    var course_id: Long = 0
    var course_name: String? = ""
    var term_id: Long = 0
    var term_name: String? = ""
    var user_id: Long = 0
    var step_id: String = ""
    var package_id: String? = ""
    var package_name: String? = ""
}
