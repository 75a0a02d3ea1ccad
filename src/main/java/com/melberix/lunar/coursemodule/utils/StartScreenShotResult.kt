/*
 * Forwards the screenshot start result unchanged to callBack; a null callBack drops it.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 开始截屏结果回调
 */
class StartScreenShotResult(private val callBack: ((Boolean) -> Unit)?) : ((Boolean) -> Unit) {
  override fun invoke(result: Boolean) {
    callBack?.invoke(result)
  }
}
