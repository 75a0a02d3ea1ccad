/*
 * Holds one page of course results (offset, limit, total, course list and term ids), while Courses
 * describes a single lesson's unlock, study and review state.
 */
package com.melberix.lunar.bean

class CourseBean {
    var offset: Long = 0
    var limit:Int = 0
    var total: Long = 0
    var counted = false

    var items: List<Course>? = null
    var termIds: String = ""

    class Courses {
        var unlock_time: Long = 0
        var preview_url: String? = null

        var name: String? = null
        var package_sort: Int = 0
        var course_sort: Int = 0
        var status: Int = 0

        var n_stars: Long = 0
        var review_state: Int = 0
        var comment: String? = null

        var term_id: Long = 0
        var id: Long = 0
        var is_completed = false
        var is_unlock = false
        var is_study = false
        /**
         * Private setter: only code inside Courses can change this flag, and the shown class never
         * does.
         */
        var is_work = false
            private set
        var is_review_work = false
            private set
    }
}
