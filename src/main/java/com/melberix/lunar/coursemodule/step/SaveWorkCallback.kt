/*
 * Handles the work save result by first hiding loading. With a work id, it signs the homework and
 * saves the work to the cloud through the view model, and SavePyCloudWorkCallback answers
 * callBack. Without a result or an id, callBack gets null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

/**
 * 保存作品结果回调
 */
class SaveWorkCallback(
    private val hasLoading: Boolean,
    private val fragment: CSPythonFragment,
    private val callBack: ((SaveWorkResult?) -> Unit)?,
    private val isTriggerByUser: Boolean?
) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        if (hasLoading) {
            fragment.hideLoading()
        }
        result?.work_id?.let { workId ->
            if (hasLoading) {
                fragment.showLoading()
            }
            fragment.viewmodel?.pySignHomework(workId, PySignHomeworkCallback)
            fragment.viewmodel?.savePyCloudWork(
                workId,
                fragment.parser?.courseItem?.termId,
                fragment.parser?.courseItem?.courseId,
                fragment.parser?.staticLink?.id,
                fragment.currentStepData?.id,
                fragment.currentStepData?.pythonDetail?.pythonContent?.materialId,
                isTriggerByUser,
                SavePyCloudWorkCallback(hasLoading, fragment, workId, isTriggerByUser, callBack, result)
            ) ?: run {
                // Runs when the safe call yields null, as when viewmodel is null, so callBack
                // still gets an answer.
                callBack?.invoke(null)
            }
        } ?: run {
            callBack?.invoke(null)
        }
    }
}
