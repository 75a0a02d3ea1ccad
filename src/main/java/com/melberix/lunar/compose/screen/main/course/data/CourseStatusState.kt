package com.melberix.lunar.compose.screen.main.course.data

/**
 * 课程页的状态
 */
enum class CourseStatusState {
    LOADING,
    SUCCESS,
    EMPTY,
    NOT_LOGIN,
    NetworkException,
    CourseDataException,
    NoCourseAndPlan,
    CourseNotSupport,
    ToCheckPlan,
    ToCustomizedPlan
}
