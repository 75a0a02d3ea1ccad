/*
 * Passes a Boolean result on to an optional handler, and does nothing when the handler is null.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * Python 添加素材分类后的结果回调
 */
internal class AddMaterialClassificationCallback(private val call: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
  override fun invoke(result: Boolean) {
    call?.invoke(result)
  }
}
