/*
 * Reads the live course and room ids from a course detail that may be null, returning an empty
 * string when any link is missing.
 */
package com.melberix.lunar.coursemodule.live

import com.melberix.lunar.bean.course.CourseDetailLink

class LiveParser(val detailData: CourseDetailLink?) : ILiveParser {

    override fun getLiveRoomId(): String {
        return detailData?.courseInfo?.roomId ?: ""
    }

    override fun getLiveCourseId(): String {
        return detailData?.courseInfo?.courseId?.toString() ?: ""
    }
}
