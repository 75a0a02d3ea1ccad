package com.melberix.lunar.bean.course

/**
 * 课程信息及下载信息bean
 */
class CourseDetailSmallLiveLink : CourseDetailLink()
