/*
 * Passes the response's "empty" field to an optional handler as a Boolean.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 获取作品是否空的成功回调
 */
internal class ProjectEmptyCallback(private val result: ((Boolean) -> Unit)?) : (CppWebReturnResult) -> Unit {
  override fun invoke(response: CppWebReturnResult) {
    // The field's text is parsed by toBoolean(), so "TRUE" gives true and anything else gives
    // false.
    val res = response.getJSONObjectField("empty").toString().toBoolean()
    result?.invoke(res)
  }
}
