/*
 * Passes the sidebar button's active state to an optional callback; null data gives false.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.python.SidebarButtonStatusData

class PermanentTaskExpandedCallback(private val result: ((Boolean) -> Unit)?) : (SidebarButtonStatusData?) -> Unit {
    override fun invoke(data: SidebarButtonStatusData?) {
        result?.invoke(data?.isActive() == true)
    }

}
