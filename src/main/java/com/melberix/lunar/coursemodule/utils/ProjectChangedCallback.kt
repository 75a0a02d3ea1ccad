/*
 * Passes the response's "changed" field to an optional handler as a Boolean.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 获取作品是否修改成功回调
 */
internal class ProjectChangedCallback(private val result: ((Boolean) -> Unit)?) : (CppWebReturnResult) -> Unit {
  override fun invoke(response: CppWebReturnResult) {
    // Only "true", ignoring case, gives true, and any other text gives false.
    result?.invoke(response.getJSONObjectField("changed").toString().toBoolean())
  }
}
