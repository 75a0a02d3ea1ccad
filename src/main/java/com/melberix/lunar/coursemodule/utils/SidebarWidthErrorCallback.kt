/*
 * On error, gives the optional handler false and a null width, ignoring the code and message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.cpp.SidebarWidth

private class SidebarWidthErrorCallback(private val result: ((Boolean, SidebarWidth?) -> Unit)?) :
  (Int, String?) -> Unit {
  override fun invoke(code: Int, msg: String?) {
    result?.invoke(false, null)
  }
}
