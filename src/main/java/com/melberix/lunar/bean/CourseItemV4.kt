/*
 * Carries one course entry; every parameter has a default, so an instance can be created with no
 * arguments.
 */
package com.melberix.lunar.bean

/**
 * Only workCompleteStatus is read-only.
 */
class CourseItemV4(
    var courseId: Long = 0,
    var courseName: String = "",
    var classType: Int = 3,
    var editorType: Int? = null,
    var studyStatus: Int = 0,
    var lessonType: Int = 0,
    var freeState: Int = 0,
    var contentType: String = "0",
    val workCompleteStatus: Int? = 0
) : NoProguard
