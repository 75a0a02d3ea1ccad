/*
 * Request body that courseLiveEnter posts to identify the room to enter.
 */
package com.melberix.live.http.data

data class LiveCourseInfo(val termId: Long, val courseId: Long, val linkId: Long, val roomUuid: String)
