/*
 * Handles the network result of submitting a final work. Both outcomes end the submit timer, write
 * a log and hide loading. On success it caches and records the work id, shows a toast, and reports
 * the submission and the unlock. It then advances either directly or from the coin animation's
 * done callback. On failure it shows a dialog whose buttons either continue through
 * CommitUnlockAndNextClickListener or resubmit the same work id through CommitRetryClickListener.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastSuccess

/**
 * 点击提交最终作品，网络接口结果回调
 */
internal class CommitResultHandler(private val fragment: CSKNNewClassFragment, private val workId: Long) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        //无论是提交成功还是失败都要结束本次计时
        SensorsTimerReport.trackNetLoadFinish(
            "newkn_submit",
            fragment.reportParams,
            hashMapOf(
                "status" to if (isSuccess) "success" else "fail",
                //上报错误信息
                "error_msg" to if (isSuccess) "" else "新KN作品提交失败"
            )
        )
        // The log is written on both outcomes and serializes the fragment's report params together
        // with the work id.
        CMLog.createCustomLog().add("KittenStep", "基础数据: ${GsonUtil.parseGson(fragment.reportParams)}\n workId:$workId").commitLog("提交作品")
        fragment.hideLoading()
        if (isSuccess) {
            // If any link of the material id chain is null, the work id is cached under key 0.
            KnWorkIdCacheHelper.putCacheData(
                fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0, workId
            )
            fragment.putShareWork(workId)
            //记录当前work
            fragment.updateCommitData(workId)

            toastSuccess(if (fragment.isSupportEngineerCourse()) R.string.program_submit_success else R.string.cou_normal_submit_success)
            //提交成功后 上报一次
            fragment.taskFlowManager.submitWorkSuccess()

            //完成解锁埋点
            fragment.reportStepUnlock(fragment)
            // Both checks must pass for the coin animation to run; otherwise next() is called at
            // once rather than from CommitCatCoinDoneHandler.
            if (fragment.supportNewMiaoCoin() && fragment.isInCompleteStep()) {
                val courseItem = fragment.parser?.courseItem
                CatCoinHelper.checkShowCatCoinAnim(
                    fragment.context, CatCoinTypeEnum.WORK_SUBMIT.type,
                    courseItem?.courseId, fragment.parser?.currentLinkId,
                    courseItem?.packageId, courseItem?.termId,
                    fragment.currentStepData?.id, CommitCatCoinDoneHandler(fragment)
                )
            } else {
                fragment.next()
            }
        } else {
            // 标题及最后一个参数使用默认值
            fragment.csController.showCommonDialog(
                contentStr = if (fragment.isSupportEngineerCourse()) "程序提交失败，重新提交吗？" else "作品提交失败，重新提交吗？",
                leftBtnStr = "继续学习", leftClickListener = CommitUnlockAndNextClickListener(fragment),
                rightBtnStr = "重新提交", rightClickListener = CommitRetryClickListener(fragment, workId)
            )
        }
    }
}
