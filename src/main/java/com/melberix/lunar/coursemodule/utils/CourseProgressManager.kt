/*
 * Stores per-user learning progress in two SPUtil stores: the last step reached in each section as
 * "stepId&&savedAtMillis", and the playback position of ordinary videos per step. Keys combine the
 * current user id with the package, term and course ids of the course item, plus the section value
 * passed as currentTime. getStepProgress decides whether to restart from the parser's first step
 * or to resume from the saved step id, which is turned back into a NormalDetailStep through the
 * parser's stepFinder.
 */
package com.melberix.lunar.coursemodule.utils

import android.text.TextUtils
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.utils.SPUtil

/**
 * 记录课程小节步骤及视频播放进度
 * @param parser 拥有小节位置信息的 [ICourseStepParser]
 */
class CourseProgressManager(
    private val parser: ICourseStepParser? = null,
    private val courseItem: CourseDownloadRelativeBean? = parser?.courseItem
) {

    companion object {
        private const val STEP_PROGRESS = "new_course_link_step_record_"

        private const val STEP_VIDEO_PROGRESS = "new_course_link_step_video_progress_"
        private const val SPLIT_CHAR = "&&"
    }

    /**
     * 获取当前本地保存的步骤进度
     */
    fun getStepProgress(currentTime: Long): NormalDetailStep? =
        if (parser != null && (isLinkComplete() || parser.isCourseHasUpdate() || !parser.wasLinkStudy() || parser.isLiveMode())) {
            // Restarts from the first step when the course was updated, the section was never
            // studied, the parser is in live mode, or isLinkComplete is true.
            parser.stepFinder?.getFirstStepData()
        } else {
            // A null parser also lands here, and the result is then null because step lookup goes
            // through parser.
            getStepProgressHistory(currentTime)
        }

    /**
     * 清空当前用户的步骤进度缓存
     */
    fun clearAllForTest() {
        sp().clear()
    }

    /**
     * 清空指定 linkId 小节进度及所有视频进度
     */
    fun clearProgressByLinkId(linkId: Long, sync: Boolean = false) {
        clearStepProgress(linkId, sync)
        // Unlike the step record, this clears every video position of the current user, not only
        // those for linkId.
        progressSP().clear()
    }

    /**
     * 清空指定 linkId 小节进度
     */
    fun clearStepProgress(linkId: Long, sync: Boolean) {
        // linkId fills the currentTime slot of the key, so it matches records saved with the same
        // value.
        val key = getSaveCurrentStepKey(linkId)
        sp().remove(key, sync)
    }

    /**
     * 获取该组件当前的学习进度
     */
    fun getStepProgressHistory(currentTime: Long): NormalDetailStep? {
        val data = getHistory(currentTime)
        var stepData: NormalDetailStep? = null
        val dataSize = data?.size ?: 0
        if (dataSize > 0) {
            // A stored "42&&5000" splits to ["42","5000"]; only the step id at index 0 is used.
            val stepId = data?.get(0)
            log("getStepProgressHistory->stepId=$stepId")
            stepData = parser?.stepFinder?.getStepData(stepId ?: return null)
        }
        return stepData
    }

    /**
     * 记录当前学习到组件到本地
     */
    fun saveStepProgress(currentTime: Long, currentStepData: NormalDetailStep) {
        log("saveStepProgress->stepId=${currentStepData.id}")
        val key = getSaveCurrentStepKey(currentTime)
        // getHistory splits the appended save time back off at SPLIT_CHAR.
        val value = currentStepData.id.toString() +
                SPLIT_CHAR + System.currentTimeMillis()
        sp().put(key, value)
    }

    /**
     * 存储普通视频当前播放的进度
     */
    fun saveNormalVideoProgress(currentTime: Long?, currentPosition: Long?, stepId: String?) {
        val key = getSaveNormalVideoProgressKey(currentTime, stepId)
        log("saveNormalVideoProgress->stepId=$stepId-currentTime=$currentPosition")
        // A null currentPosition is stored as the string "null".
        progressSP().put(key, currentPosition.toString(), true)
    }

    /**
     * 获取普通视频上次播放到的进度
     */
    fun getNormalVideoProgress(currentTime: Long?, stepId: String?): String? {
        val key = getSaveNormalVideoProgressKey(currentTime, stepId)
        return progressSP().getString(key)
    }

    /**
     * 删除保存的播放进度
     */
    fun removeNormalVideoProgress(currentTime: Long?, stepId: String?, immediately: Boolean = false) {
        val key = getSaveNormalVideoProgressKey(currentTime, stepId)
        progressSP().remove(key, immediately)
    }

    /**
     * 获取 SaveNormalVideoProgressKey
     */
    fun getSaveNormalVideoProgressKey(currentTime: Long?, stepId: String?): String {
        // The parser's current courseItem wins over the one given at construction.
        val courseDownloadBean = parser?.courseItem ?: courseItem
        val userId = getCurrentUserId()
        val packageId = courseDownloadBean?.packageId
        val termId = courseDownloadBean?.termId
        val courseId = courseDownloadBean?.courseId
        // With user 7, package 1, term 2, course 3, currentTime 10 and stepId "s5", the key is
        // "7_1_2_3_10_s5"; a missing value appears as "null".
        return "${userId}_${packageId}_${termId}_${courseId}_${currentTime}_${stepId}"
    }

    /**
     * Each user gets a separate store named by prefix plus user id, so switching accounts switches
     * stores.
     */
    fun sp(): SPUtil = SPUtil.getInstance(STEP_PROGRESS + getCurrentUserId())

    fun progressSP(): SPUtil = SPUtil.getInstance(STEP_VIDEO_PROGRESS + getCurrentUserId())

    /**
     * 获取历史进度
     */
    fun getHistory(currentTime: Long): List<String>? {
        val key = getSaveCurrentStepKey(currentTime)
        val value = sp().getString(key)
        // An empty or missing value gives null instead of a one-element list.
        return if (!TextUtils.isEmpty(value)) {
            value?.split(SPLIT_CHAR)
        } else null
    }

    /**
     * 针对每条进度，存储的key
     * 1. 登录账号（user_id）独立缓存
     * 2. 每个小节独立缓存
     */
    fun getSaveCurrentStepKey(currentTime: Long): String {
        val courseDownloadBean = parser?.courseItem ?: courseItem
        val userId = getCurrentUserId()
        val packageId = courseDownloadBean?.packageId
        val termId = courseDownloadBean?.termId
        val courseId = courseDownloadBean?.courseId
        // Same prefix as the video key but with a fixed suffix, e.g.
        // "7_1_2_3_10_stepid_time_linkversion".
        return "${userId}_${packageId}_${termId}_${courseId}_${currentTime}_stepid_time_linkversion"
    }

    /**
     * Null when no user info is cached, which puts "null" into store names and keys.
     */
    fun getCurrentUserId() = MelbeRixHelper.getCachedUserInfo()?.id

    /**
     * Always false, so the restart decision in getStepProgress rests on the parser's checks alone.
     */
    fun isLinkComplete(): Boolean = false
}
