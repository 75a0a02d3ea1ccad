/*
 * Relays a successful CppWebReturnResult to an optional handler.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 接口拉取成功后的回调
 */
internal class AllSettingCallback(private val result: ((CppWebReturnResult?) -> Unit)?) : (CppWebReturnResult) -> Unit {
  override fun invoke(response: CppWebReturnResult) {
    // Unsuccessful responses are dropped, so the handler never learns of them.
    if (response.isSuccess()) {
      result?.invoke(response)
    }
  }
}
