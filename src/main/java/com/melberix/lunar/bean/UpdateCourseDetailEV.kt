package com.melberix.lunar.bean

/**
 * termId学期id  courseId 课程id
 * */
class UpdateCourseDetailEV(val termId:Long = 0, val courseId:Long = 0):NoProguard
