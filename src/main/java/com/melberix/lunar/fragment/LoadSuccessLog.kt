/*
 * Applies the reported sidebar width, converted from dp to px, to the screen-record view manager,
 * then logs the success flag and width.
 */
package com.melberix.lunar.fragment

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarWidth
import com.melberix.utils.util.CuScreenUtils

object LoadSuccessLog : (Boolean, SidebarWidth?) -> Unit {
    override fun invoke(success: Boolean, result: SidebarWidth?) {
        // A null result gives width 0f, so a width of 0 px is set. If the manager is null, only
        // the log is written.
        PythonFragment.screenRecordViewManager?.setlLeftSideBarWidth(CuScreenUtils.dp2px(result?.width ?: 0f))
        CMLog.createCustomLog()
            .addIndex("key", "工具侧边栏宽度")
            .addIndex("success", success.toString())
            .addIndex("left_width", result?.width?.toString())
            .commitLog("PythonFragment")
    }
}
