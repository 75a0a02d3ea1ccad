/*
 * Logs each guide step result as JSON, tagged with the current tools type, before handing the same
 * object to the wrapped callback.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult

class CurrentGuideStepCallback(private val result: (step: WorkCurrentGuideResult) -> Unit) :
    (WorkCurrentGuideResult) -> Unit {
    override fun invoke(step: WorkCurrentGuideResult) {
        CMLog.createCustomLog().add("WorkGuideFinishResult", GsonUtil.parseGson(step))
            .commitLogAndException(CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType), "当前引导步骤")
        // Logging comes first, so the step is recorded before the callback runs.
        result(step)
    }

}
