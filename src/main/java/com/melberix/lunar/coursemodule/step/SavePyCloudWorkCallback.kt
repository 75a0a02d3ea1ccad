/*
 * Finishes a cloud save of a Python work. SaveWorkCallback creates it with the work id and the
 * earlier save result, and the save call invokes it with success. It hides loading and reports the
 * outcome to SensorsTimerReport. On success it caches the id, then either goes through the coin
 * animation check or passes result on; on failure it records the id and passes null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

/**
 * 保存python作品结果回调
 */
class SavePyCloudWorkCallback(
    private val hasLoading: Boolean,
    private val fragment: CSPythonFragment,
    private val workId: String,
    private val isTriggerByUser: Boolean?,
    private val callBack: ((SaveWorkResult?) -> Unit)?,
    private val result: SaveWorkResult
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (hasLoading) {
            fragment.hideLoading()
        }
        SensorsTimerReport.trackNetLoadFinish(
            "python_save",
            fragment.reportParams,
            hashMapOf(
                "status" to (if (success) "success" else "fail"),
                "error_msg" to (if (success) "" else "Python作品保存失败")
            )
        )
        if (success) {
            // The cache is keyed by material id, or by 0 when the step, detail or material id is
            // missing.
            PythonWorkIdCacheHelper.putCacheData(
                fragment.currentStepData?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0,
                workId.toLong()
            )
            // A null isTriggerByUser counts as false. SaveWorkCatCoinCallback receives callBack
            // and result so it can deliver them later.
            if (isTriggerByUser == true && fragment.supportNewMiaoCoin() && fragment.isInCompleteStep()) {
                // 检测是否显示喵币动画
                CatCoinHelper.checkShowCatCoinAnim(
                    fragment.context,
                    CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type,
                    fragment.parser?.courseItem?.courseId,
                    fragment.parser?.currentLinkId,
                    fragment.parser?.courseItem?.packageId,
                    fragment.parser?.courseItem?.termId,
                    fragment.currentStepData?.id,
                    SaveWorkCatCoinCallback(callBack, result)
                )
            } else {
                callBack?.invoke(result)
            }
        } else {
            // failWorkId keeps the id whose cloud save failed.
            fragment.failWorkId = workId
            callBack?.invoke(null)
        }
    }
}
