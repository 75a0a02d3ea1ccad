/*
 * Handles the Boolean outcome of submitting one workId. Both outcomes are first timed and logged,
 * and then loading is hidden. On success it caches the workId, updates share and commit data,
 * shows a toast, reports the unlock and advances. On failure it opens a dialog wired to
 * CommitContinueLearning and CommitRetryClick; the retry resubmits the same workId, which can lead
 * back here.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastSuccess

/** 作品提交回调：埋点/日志 + 成功后写入 workId 缓存并推进步骤，失败则弹出重试弹窗 */
class CommitKnWorkResult(
    private val fragment: CSKNFragment,
    private val workId: Long
) : (Boolean) -> Unit {
    override fun invoke(commitKnWork: Boolean) {

        //提交毫秒差
        SensorsTimerReport.trackNetLoadFinish(
            "kn_submit",
            fragment.reportParams,
            hashMapOf(
                "status" to (if (commitKnWork) "success" else "fail"),
                "error_msg" to (if (commitKnWork) "" else "KN作品提交失败")
            )
        )
        //提交日志
        CMLog.createCustomLog()
            .add(
                "KittenStep",
                "基础数据: ${GsonUtil.parseGson(fragment.reportParams)}\n workId:$workId"
            )
            .commitLog("提交作品")

        // Loading is hidden on both paths, before any toast or dialog appears.
        fragment.hideLoading()
        if (commitKnWork) {
            // The cache key is the step's material id narrowed to Int; a null anywhere in the
            // chain stores under key 0.
            KnWorkIdCacheHelper.putCacheData(
                fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0,
                workId
            )
            fragment.putShareWork(workId)
            fragment.updateCommitData(workId)
            toastSuccess(if (fragment.isSupportEngineerCourse()) com.melberix.lunar.R.string.cs_submit_success_engineer else com.melberix.lunar.R.string.cs_submit_success_program)
            fragment.reportStepUnlock(fragment)
            // With the coin check, next() runs only inside its completion callback, so advancing
            // waits for it; otherwise next() runs at once.
            if (fragment.supportNewMiaoCoin() && fragment.isInCompleteStep()) {
                val courseItem = fragment.parser?.courseItem
                CatCoinHelper.checkShowCatCoinAnim(
                    fragment.context, CatCoinTypeEnum.WORK_SUBMIT.type,
                    courseItem?.courseId, fragment.parser?.currentLinkId,
                    courseItem?.packageId, courseItem?.termId,
                    fragment.currentStepData?.id
                ) {
                    fragment.next()
                }
            } else {
                fragment.next()
            }
        } else {
            // The wording switches between program and work depending on engineer-course support.
            fragment.csController.showCommonDialog(
                contentStr = if (fragment.isSupportEngineerCourse()) "程序提交失败，重新提交吗？" else "作品提交失败，重新提交吗？",
                leftBtnStr = "继续学习", leftClickListener = CommitContinueLearning(fragment),
                rightBtnStr = "重新提交", rightClickListener = CommitRetryClick(fragment, workId)
            )
        }
    }
}
