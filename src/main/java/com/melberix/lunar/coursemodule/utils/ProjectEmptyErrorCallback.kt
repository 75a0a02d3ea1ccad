/*
 * A failed emptiness query is reported as false, and the code and message are ignored.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 获取作品是否为空失败回调
 */
internal class ProjectEmptyErrorCallback(private val result: ((Boolean) -> Unit)?) : (Int, String?) -> Unit {
  override fun invoke(code: Int, msg: String?) {
    result?.invoke(false)
  }
}
