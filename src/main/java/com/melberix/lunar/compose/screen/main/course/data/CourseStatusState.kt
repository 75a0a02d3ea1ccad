package com.melberix.lunar.compose.screen.main.course.data

/**
 * 课程页的状态。level orders the states for the page's status flow, which only moves to a higher
 * level: loading first, then a placeholder state, then success. A retry that succeeds replaces a
 * placeholder; once the packages have shown, a later placeholder state does not cover them.
 */
enum class CourseStatusState(val level: Int) {
    LOADING(0),
    SUCCESS(2),
    EMPTY(1),
    NOT_LOGIN(1),
    NetworkException(1),
    CourseDataException(1),
    NoCourseAndPlan(1),
    CourseNotSupport(1),
    ToCheckPlan(1),
    ToCustomizedPlan(1)
}
