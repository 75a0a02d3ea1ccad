/*
 * Turns a load failure into loadCallback(false), dropping the error code and message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 重新加载作品失败的回调
 */
class ReloadWorkFailCallback(private val loadCallback: ((Boolean) -> Unit)) : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) = loadCallback.invoke(false)
}
