package com.melberix.lunar.bean.course

/**
 * 课程信息及下载信息bean
 */
class CourseDetailDoubleLink(var duplicateLine: Boolean? = false, var isNeedNotifyAnim: Boolean? = false) : CourseDetailLink()
