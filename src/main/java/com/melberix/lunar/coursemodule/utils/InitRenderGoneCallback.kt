/*
 * Reloads the current work when the render-gone hook fires. It logs the work id, work URL and
 * course URL held by CMToolsHelper, then calls loadWork with those values and the stage type and
 * flags fixed at construction.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.manager.StageType

class InitRenderGoneCallback(
    private val stageType: StageType,
    private val isKidKn: Boolean?,
    private val isCourseUrlAutoSave: Boolean
) :
    () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog()
            .addIndex("workId", CMToolsHelper.workId)
            .addIndex("workUrl", CMToolsHelper.workUrl)
            .addIndex("courseUrl", CMToolsHelper.courseUrl)
            .commitLogAndException("CMToolsManager", "renderGoneListenerInvoke")
        // The identifiers are read from CMToolsHelper at call time, so the reload uses whatever
        // values it holds then.
        CMToolsHelper.loadWork(
            CMToolsHelper.workId, CMToolsHelper.workUrl, CMToolsHelper.courseUrl, stageType ,isKidKn,isCourseUrlAutoSave)
    }
}
