package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * 保存KN作品回调
 */
internal class SaveKnCallback(
    private val hasLoading: Boolean,
    private val fragment: CSKNNewClassFragment,
    private val callBack: ((SaveResult?) -> Unit)?,
    private val isTriggerByUser: Boolean?,
) : (SaveResult?) -> Unit {

    override fun invoke(saveResult: SaveResult?) {
        // Hide any loading already on screen; it is shown again only when there is a result to
        // upload.
        if (hasLoading) fragment.hideLoading()
        if (saveResult != null) {
            if (hasLoading) fragment.showLoading()
            // A null viewmodel makes this whole call null, and the elvis below then reports null
            // to callBack, so the caller always gets an answer.
            fragment.viewmodel?.saveKnWork(
                workId = saveResult.workId.toString(),
                termId = fragment.parser?.courseItem?.termId.toString(),
                courseId = fragment.parser?.courseItem?.courseId.toString(),
                sectionId = fragment.parser?.staticLink?.id.toString(),
                unitId = fragment.currentStepData?.id ?: "",
                stepMaterialId = fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId,
                isTriggerByUser = isTriggerByUser,
                onRequestResult = {
                    if (hasLoading) fragment.hideLoading()
                    SensorsTimerReport.trackNetLoadFinish(
                        "newkn_save",
                        fragment.reportParams,
                        hashMapOf(
                            Pair("status", if (it) "success" else "fail"),
                            Pair("error_msg", if (it) "" else "新KN作品保存失败")
                        )
                    )
                    if (it) {
                        // Cached under the step's material id, or under key 0 when that id is
                        // missing.
                        KnWorkIdCacheHelper.putCacheData(
                            fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt()
                                ?: 0, saveResult.workId
                        )
                        callBack?.invoke(saveResult)
                    } else {
                        // The id of the work that failed to save is kept on the fragment.
                        fragment.failWorkId = saveResult.workId.toString()
                        callBack?.invoke(null)
                    }
                }
            ) ?: callBack?.invoke(null)
        } else {
            callBack?.invoke(null)
        }
    }
}
