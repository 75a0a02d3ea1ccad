package com.melberix.lunar.bean

/**
 * 空课程标识，用于空课程占位
 */
class EmptyCourseBean : NoProguard
