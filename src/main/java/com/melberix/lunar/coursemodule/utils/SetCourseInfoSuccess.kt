/*
 * A shared no-op success callback for setting course info; completion needs no handling.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置课程信息成功回调
 */
object SetCourseInfoSuccess : (() -> Unit) {
  override fun invoke() = Unit
}
