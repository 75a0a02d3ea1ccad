package com.melberix.lunar.util.sensors

import com.melberix.lunar.bean.course.LiveCourseStatus

/** Values of the CourseCardClick event. */
object CourseCardClickEvent {
    /** The live_status texts for the live course states (LiveCourseStatus). */
    enum class LiveStatus(val statusNum: Int?, val text: String) {
        LIVE_PREPARE(LiveCourseStatus.STATUS_PREPARE, "未开始"),
        LIVE_COMING(LiveCourseStatus.STATUS_COMING, "即将开始"),
        LIVE_BEGIN(LiveCourseStatus.STATUS_BEGIN, "直播中"),
        LIVE_BREAK(LiveCourseStatus.STATUS_BREAK, "已结束"),
        LIVE_OTHER(null, "其他")
    }
}
