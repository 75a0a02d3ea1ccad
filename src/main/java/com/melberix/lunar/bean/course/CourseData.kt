/*
 * Mutable holder that groups one course's download info, static and dynamic content, material
 * work, report link and neighbouring course ids; every field defaults to null except
 * isCourseHasUpdate, which defaults to false, so CourseData() yields an empty instance.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.CourseMaterialWorkResponse
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean

/**
 * Being a data class, equals, hashCode and copy cover all nine properties, so changing a var field
 * changes the instance's equality and hash.
 */
data class CourseData(
        var courseInfo: CourseDownloadRelativeBean? = null,
        var staticCourse: StaticCourse? = null,
        var dynamicCourses: DynamicCourses? = null,
        var courseMaterialWork: MutableList<CourseMaterialWorkResponse>? = null,
        var completeCourseLinkId: Long? = null,
        var studyReportUrl: String? = null,
        var isCourseHasUpdate: Boolean = false,
        var prevCourseId: Long? = null,
        var nextCourseId: Long? = null
)
