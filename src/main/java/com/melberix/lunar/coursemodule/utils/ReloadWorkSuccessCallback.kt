/*
 * Turns a no-argument load success into loadCallback(true).
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 重新加载作品成功的回调
 */
class ReloadWorkSuccessCallback(private val loadCallback: ((isSuccess: Boolean) -> Unit)) : (() -> Unit) {
  override fun invoke() = loadCallback.invoke(true)
}
