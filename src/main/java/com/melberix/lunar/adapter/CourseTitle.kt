package com.melberix.lunar.adapter

/**
 * 首页图形化课程的一个 tab 标题
 */
data class CourseTitle(
    var select: Boolean,
    val title: String?,
    val tag: String?
)
