/*
 * Passes a response's keyboardType and isSuccess() flag to an optional handler.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 获取正在输入的键盘类型的回调
 */
internal class KeyboardTypeCallback(
  private val result: ((s: String, executeResult: Boolean) -> Unit)?
) : (CppWebReturnResult) -> Unit {
  override fun invoke(response: CppWebReturnResult) {
    // A null keyboardType is sent as an empty string.
    result?.invoke(response.keyboardType ?: "", response.isSuccess())
  }
}
