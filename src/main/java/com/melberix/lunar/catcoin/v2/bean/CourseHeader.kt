package com.melberix.lunar.catcoin.v2.bean

/**
 * 课程标题
 */
data class CourseHeader(
    val title: String = "",
    val showDivideLine: Boolean = false
)
