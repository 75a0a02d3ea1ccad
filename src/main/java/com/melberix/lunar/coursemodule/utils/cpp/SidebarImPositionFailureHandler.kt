/*
 * Forwards a failed sidebar position lookup to the wrapped handler first, then commits a log with
 * exception entry carrying code and message.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

class SidebarImPositionFailureHandler(private val failCall: (Int, String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        failCall.invoke(errorCode, message)
        CMLog.createCustomLog().commitLogAndException(
            "CppToolsHelper#getSidebarImPosition", "获取IM入口位置失败: errorCode:$errorCode, message:$message"
        )
    }

}
