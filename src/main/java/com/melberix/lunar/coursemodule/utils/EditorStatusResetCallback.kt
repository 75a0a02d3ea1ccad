/*
 * Hands a Boolean result to an optional handler, and a null handler ignores it.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 重置编辑器状态的结果回调
 */
internal class EditorStatusResetCallback(private val call: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
  override fun invoke(result: Boolean) {
    call?.invoke(result)
  }
}
