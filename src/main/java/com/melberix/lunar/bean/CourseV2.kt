package com.melberix.lunar.bean

/** A course of a chapter or section list: its id, name, and whether its work is done (1),
 * its study status and its class, editor, lesson and content types. */
data class CourseV2(
    val courseId: Long? = null,
    val courseName: String? = null,
    val workCompleteStatus: Int? = null,
    val studyStatus: Int? = null,
    val classType: Int? = null,
    val editorType: Int? = null,
    val lessonType: Int? = null,
    val contentType: String? = null
) : NoProguard
