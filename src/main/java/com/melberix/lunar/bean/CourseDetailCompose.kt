/*
 * Bundles course info and remaining-fish count with code and error_code strings.
 */
package com.melberix.lunar.bean

class CourseDetailCompose {
    var code: String? = null
    var error_code: String? = null

    // 课程信息
    var courseBean: CourseDetailInfo? = null

    //剩余小鱼条数
    var courseStar: CourseStar? = null
}
