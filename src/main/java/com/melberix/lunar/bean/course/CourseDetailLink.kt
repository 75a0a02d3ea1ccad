/*
 * Holds one link entry of a course detail: a type code (defaulting to 1), optional static or
 * dynamic course and link payloads, download info, and update, homework and guide flags.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean

/**
 * 课程详情中的links
 */
open class CourseDetailLink : NoProguard {
    open var linkType = 1
    open var staticCourse: StaticCourse? = null
    open var dynamicCourses: DynamicCourses? = null
    open var staticLink: StaticLink? = null
    open var dynamicLink: DynamicLink? = null
    open var courseInfo: CourseDownloadRelativeBean? = null

    /**
     * 是否有更新
     */
    open var isCourseHasUpdate = false

    /**
     * 是否来自作业
     */
    open var isFromHomework = false

    //  新手引导链接
    var isGuideLink = false
}
