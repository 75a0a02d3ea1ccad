/*
 * A shared no-op failure callback for setting the current step; the error details are ignored.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置当前步骤失败回调
 */
object SetCurrentWorkStepFail : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) = Unit
}
