/*
 * Chapter grouping its courses; only chapterIndexName can be reassigned after construction.
 */
package com.melberix.lunar.sourcespace.bean

data class CourseListResponseItem(
  val chapterId: Long,
  val chapterName: String,
  var chapterIndexName: String,
  val courses: List<Course>
)
