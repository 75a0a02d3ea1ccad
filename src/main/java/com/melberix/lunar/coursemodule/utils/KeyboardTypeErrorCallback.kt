/*
 * Reports failure as false, putting the error message (or an empty string) where the keyboard type
 * goes.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 获取正在输入的键盘类型失败的回调
 */
internal class KeyboardTypeErrorCallback(private val result: ((s: String, executeResult: Boolean) -> Unit)?) :
  (Int, String?) -> Unit {
  override fun invoke(code: Int, msg: String?) {
    result?.invoke(msg ?: "", false)
  }
}
