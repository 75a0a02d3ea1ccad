/*
 * Bridges the tool view's load and session callbacks to CMToolsHelper's shared state and to its
 * toolsCallback. Load finish and load failure stop the performance trace, then continue on
 * CMToolsHelper.handler, where isLoadComplete decides whether a later failure is still reported.
 * Session events also run on the handler, where they update workId or isRunningNeko, debounce
 * button clicks, and are always forwarded to sessionEvent.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.view.CMToolSessionListener

/**
 * 工具回调listener
 */
class ToolsSessionListener : CMToolSessionListener {
  override fun toolLoadDidStart() {
    val toolTypeStr = CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType)
    // workId, workUrl and courseUrl are indexed only when set, so a missing one is left out rather
    // than logged as null.
    CMLog.createCustomLog().addIndex("openToolType", toolTypeStr).apply {
      CMToolsHelper.workId?.let {
        addIndex("workId", it)
      }
      CMToolsHelper.workUrl?.let {
        addIndex("workUrl", it)
      }
      CMToolsHelper.courseUrl?.let {
        addIndex("courseUrl", it)
      }
    }.commitLogAndException(toolTypeStr, "开始加载${toolTypeStr}作品")
  }

  override fun toolLoadDidFinish() {
    PerformanceTracker.stopTracing(
      toolType = CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType),
      success = true,
      workId = CMToolsHelper.workId,
      workUrl = CMToolsHelper.workUrl,
      courseUrl = CMToolsHelper.courseUrl
    )
    CMToolsHelper.handler.post {
      CMToolsHelper.isLoadComplete = true
      // Applies any stored left bar items now that loading is complete.
      CMToolsHelper.leftItems?.let {
        CMToolsHelper.setToolsLeftBar(it, CMToolsHelper.leftBarCallback)
      }
      CMToolsHelper.toolsCallback?.loadSuccess()
    }
  }

  override fun toolLoadDidFail(toolsError: IResult<ToolsError>, exception: Exception?) {
    PerformanceTracker.stopTracing(
      toolType = CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType),
      success = false,
      failReason = GsonUtil.parseGson(toolsError),
      workId = CMToolsHelper.workId,
      workUrl = CMToolsHelper.workUrl,
      courseUrl = CMToolsHelper.courseUrl,
      exceptionMsg = exception?.message
    )
    CMToolsHelper.handler.post {
      // After a finished load, a failure still reaches the performance trace but is not reported
      // as loadFail.
      if (!CMToolsHelper.isLoadComplete) {
        CMToolsHelper.toolsCallback?.loadFail(errCode = toolsError.status, errMsg = "$toolsError")
      }
    }
  }

  override fun toolSessionEvent(arg: ToolsEvent) {
    CMToolsHelper.handler.post {
      if (arg.value?.get("type") == "SAVE") {
        runCatching {
          arg.value?.get("workId")?.let {
            // An id that arrives as 12345.0 becomes "12345" through Double. An unparsable value is
            // swallowed by runCatching, and workId stays unchanged.
            val newWorkId = "${it.toString().toDouble().toLong()}"
            // firstSaveWork fires only when no workId was known yet, that is, on the work's first
            // save.
            if (CMToolsHelper.workId == null) {
              CMToolsHelper.toolsCallback?.firstSaveWork(newWorkId)
            }
            CMToolsHelper.workId = newWorkId
            PreloadEditorHelper.debugLog("toolSessionEvent-Save: workId: $newWorkId")
          }
        }
      } else if (arg.value?.get("type") == "BUTTON") {
        CMToolsHelper.debounce { ToolButtonEventAction(arg).invoke() }
      } else if (arg.value?.get("type") == "NEKO_RUNTIME_STATUS") {
        // Any value other than the string "start", including a missing one, sets it to false.
        CMToolsHelper.isRunningNeko = arg.value?.get("value") as? String == "start"
      }
      CMToolsHelper.toolsCallback?.sessionEvent(arg)
    }
  }
}
