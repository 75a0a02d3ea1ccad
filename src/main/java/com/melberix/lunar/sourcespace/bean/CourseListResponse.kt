package com.melberix.lunar.sourcespace.bean

/**
 * 课程列表
 */
class CourseListResponse : ArrayList<CourseListResponseItem>()
