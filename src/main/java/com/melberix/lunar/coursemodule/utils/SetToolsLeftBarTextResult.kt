/*
 * Reports the left bar text to result with code 0 and the text as its message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 设置左侧按钮文本结果
 */
class SetToolsLeftBarTextResult(private val result: ((Int, String) -> Unit)?) : ((String) -> Unit) {
  override fun invoke(text: String) = result?.invoke(0, text) ?: Unit
}
