/*
 * Base implementation of the task-tip callbacks for one course step, reading
 * courseStep.currentStepData afresh on every call, so every value follows whichever step is
 * current. Showing the task marks the step data, and shouldShowTaskPopup checks that mark, so the
 * popup appears once per step data object. Most other callbacks only forward the step's report
 * parameters and editor label to SensorsCustomReport. The tip guide flag is stored per step type
 * in SPUtil, and videos are served through the preload cache proxy.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.lunar.coursemodule.data.isTaskTipShown

import cn.melberix.ui.tasktip.ITaskTip
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastNormal
import com.prinetia.xzz.utils.SPUtil

abstract class TaskTipHelper(val courseStep: ICourseStep):ITaskTip {

    override fun onTaskAppear() {
        // Sets the flag that makes shouldShowTaskPopup return false from now on.
        courseStep.currentStepData?.isTaskTipShown = true
    }

    override fun onTaskDismiss(duration: Long) {
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseTaskClose(
            reportParams,
            editorType,
            duration
        )
    }

    override fun shouldShowTaskPopup(): Boolean {     // 过滤条件，任务气泡和tip模块
        val currentStepData = courseStep.currentStepData?:return false
        // No current step means no popup.
        return !currentStepData.isTaskTipShown
    }


    override fun onTipsClose() {

    }

    /**
     * Reading also clears the flag, so this returns true only on the first call per step type; for
     * type 4 the key is "guide_task_tip_4". Calling it just to check consumes the guide.
     */
    override fun shouldShowTipGuide(): Boolean {
        val currentStepData = courseStep.currentStepData?:return false
        val key = "guide_task_tip_${currentStepData.type}"
        val boolean = SPUtil.getInstance(SPUtil.NAME_COURSE)
            .getBoolean(key, true)
        SPUtil.getInstance(SPUtil.NAME_COURSE)
            .put(key, false)
        return boolean
    }

    override fun onNewTipUnlock(tipIndex: Int?) {
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseTipUnlock(
            reportParams,
            editorType,
            tipIndex
        )
    }

    override fun onNewTipBubbleAppear(tipIndex: Int?) {
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseTipUnlockAppear(
            reportParams,
            editorType,
            tipIndex
        )
    }

    override fun onTipFeedbackClick(like: Boolean?, tipType:String, exposureLocation: String) {
        // A non-null choice shows a thanks toast and reports "有帮助" or "无帮助"; null skips the toast
        // and reports "其他".
        val likeStr = if (like != null) {
            toastNormal("感谢反馈")
            if (like) "有帮助" else "无帮助"
        } else null
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseTipFeedbackClick(
            map = reportParams,
            groupName = editorType,
            feedbackContent = likeStr?: "其他",
            tipType = tipType,
            exposureLocation = exposureLocation
        )
    }

    /**
     * The mode value is reported as the idle time.
     */
    override fun onNoOperationClick(mode: Int) {
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseNoOperationClick(
            map = reportParams,
            blockName = editorType,
            idleTime = mode
        )
    }

    override fun onTipsOpen() {
        val reportParams = courseStep.reportParams
        val currentStepData = courseStep.currentStepData
        val editorType = currentStepData?.getEditorType()
        SensorsCustomReport.reportCourseTipsOpen(
            map = reportParams,
            categoryName = editorType,
        )
    }

    override fun getTipUnlockPreKey(): String? {
        // Null when there is no current step, unlike the extension which still builds a key.
        return courseStep.currentStepData?.getTipUnlockPreKey()
    }

    override fun getCacheVideo(url: String): String {
        // Returns the proxy URL that the cache manager gives for the original URL.
        return PreloadVideoCacheManager.getProxy(MainApplication.context).getProxyUrl(url)
    }

}
