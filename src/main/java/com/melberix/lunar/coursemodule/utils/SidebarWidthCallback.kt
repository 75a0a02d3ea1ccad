/*
 * Passes a response's success flag and its SidebarWidth payload to an optional handler.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.SidebarWidth
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

private class SidebarWidthCallback(private val result: ((Boolean, SidebarWidth?) -> Unit)?) :
  (CppWebReturnResult) -> Unit {
  override fun invoke(cppWebReturnResult: CppWebReturnResult) {
    // The width is read and forwarded whatever the flag's value is.
    result?.invoke(
      cppWebReturnResult.isSuccess(),
      cppWebReturnResult.getSuccessData(SidebarWidth::class.java)
    )
  }
}
