package com.melberix.lunar.bean

import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.StaticCourse

/** The dynamic and static course data with the material works, fetched together. */
data class CourseResponseCompose(
    val dynamicData: List<DynamicCourses>? = null,
    val materialWorkData: List<CourseMaterialWorkResponse>? = null,
    val staticData: List<StaticCourse>? = null
)
