package com.melberix.lunar.bean

/**
 * Each part, including code and the error fields, stays null until assigned.
 */
class CourseCompose {
    var courseLiveBean:CourseLiveBean? = null
    var recentCourseBean: CourseBeanV3? = null
    var otherCourseBean:CourseBeanV3? = null
    var code: String? = null
    var error_code:String? = null
    var error_message:String? = null
}
