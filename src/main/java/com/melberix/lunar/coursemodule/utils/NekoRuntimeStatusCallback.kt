/*
 * Stores whether the runtime status equals "start" in CMToolsHelper.isRunningNeko. It then posts
 * that flag to the optional callback through CMToolsHelper.handler and logs it.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.NewCourseRuntimeStatus

class NekoRuntimeStatusCallback(private val resultCallback: ((isRunning : Boolean) -> Unit)?) : (NewCourseRuntimeStatus?) -> Unit
{
    override fun invoke(status: NewCourseRuntimeStatus?) {
        // A null status or any other string counts as not running.
        val statusIsStart = status?.status == "start"
        // The shared flag is set synchronously, before the posted callback runs.
        CMToolsHelper.isRunningNeko = statusIsStart
        resultCallback?.let { callback -> CMToolsHelper.handler.post { callback(statusIsStart) } }
        CMLog.createCustomLog().commitLogAndException("CMToolsHelper#getNekoRuntimeStatus",
                            "KN新框架获取neko运行状态: " +( if (statusIsStart) "运行中" else "停止"))
    }
}
