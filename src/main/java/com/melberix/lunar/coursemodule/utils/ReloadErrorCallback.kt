/*
 * Turns a reload error into loadCallback(false) and drops the code and message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 作品实例重新加载失败后的回调
 */
internal class ReloadErrorCallback(private val loadCallback: (Boolean) -> Unit) : (Int, String?) -> Unit {
  override fun invoke(code: Int, msg: String?) {
    loadCallback(false)
  }
}
