/*
 * Passes the error code and message from setting the left bar status straight to result, if one is
 * set.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置左侧按钮状态结果
 */
class SetToolsLeftBarStatusResult(private val result: ((Int, String) -> Unit)?) : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) {
    result?.invoke(errCode, message)
  }
}
