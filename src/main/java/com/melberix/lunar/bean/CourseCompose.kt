/*
 * Groups live, recent and other course data, the pad ads and error fields into one result, and
 * every field starts as null.
 */
package com.melberix.lunar.bean

import com.melberix.cmadview.CmAdData

class CourseCompose {
    var courseLiveBean:CourseLiveBean? = null
    var recentCourseBean: CourseBeanV3? = null
    var otherCourseBean:CourseBeanV3? = null
    /** The ads shown above the courses (pad). */
    var cmAdData: ArrayList<CmAdData>? = null
    var code: String? = null
    var error_code:String? = null
    var error_message:String? = null
}
