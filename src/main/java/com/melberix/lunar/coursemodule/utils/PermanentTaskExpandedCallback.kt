/*
 * Maps sidebar button status to a Boolean that is true only when the data is non-null and
 * isActive().
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.python.SidebarButtonStatusData

private class PermanentTaskExpandedCallback(private val result: ((Boolean) -> Unit)?) :
  (SidebarButtonStatusData?) -> Unit {
  override fun invoke(it: SidebarButtonStatusData?) {
    result?.invoke(it != null && it.isActive())
  }
}
