/*
 * A shared no-op failure callback for setting course info; the code and message are ignored.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置课程信息失败回调
 */
object SetCourseInfoFail : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) = Unit
}
