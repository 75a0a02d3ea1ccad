/*
 * Logs each guide-finish result as JSON under the current tools type, then passes the same object
 * to the wrapped callback.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult

class WorkGuideFinishCallback(private val result: (sign: WorkGuideFinishResult) -> Unit) :
    (WorkGuideFinishResult) -> Unit {
    override fun invoke(sign: WorkGuideFinishResult) {
        CMLog.createCustomLog().add("WorkGuideFinishResult", GsonUtil.parseGson(sign))
            .commitLogAndException(CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType), "用户指引是否结束")
        // The result is forwarded unchanged after logging.
        result(sign)
    }

}
