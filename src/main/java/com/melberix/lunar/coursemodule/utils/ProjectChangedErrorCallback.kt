/*
 * On error, reports false to the optional handler and discards the code and message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 获取作品是否修改失败回调
 */
internal class ProjectChangedErrorCallback(private val result: ((Boolean) -> Unit)?) : (Int, String?) -> Unit {
  override fun invoke(code: Int, msg: String?) {
    result?.invoke(false)
  }
}
