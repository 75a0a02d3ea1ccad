/*
 * Course entry; isSelected is the only mutable field, defaulting to false.
 */
package com.melberix.lunar.sourcespace.bean

data class Course(
  val courseId : Long,
  val courseName: String,
  val unlockTime: Long,
  val wasUnlock: Boolean,
  val courseIndex: Int,
  var isSelected: Boolean = false,
)
