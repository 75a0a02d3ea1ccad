/*
 * Immutable record of a room plus optional course, class, term and package ids and names, with
 * data-class equality and copy.
 */
package com.evdedex.edu.component.bean

/**
 * Room fields must be passed, possibly as null; the others default to null.
 */
data class CourseDataBean(val roomUuid: String?,
                          val roomType: Int?,
                          val roomName: String?,
                          val courseId: String? = null,
                          val courseName: String? = null,
                          val classId: String? = null,
                          val className: String? = null,
                          val termId: String? = null,
                          val termName: String? = null,
                          val packageId: String? = null,
                          val packageName: String? = null)
