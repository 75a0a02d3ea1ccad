/*
 * Takes the tool's save result and, when both a result and a view model exist, sends its work id
 * through saveKnWork with the course, link, step and material ids. The outcome of that call goes
 * to SensorsTimerReport. On success the work id is cached under the material id and the result
 * goes to callBack. On failure the id is kept in failWorkId and callBack gets null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.model.dsbridge.SaveResult

class SaveKnCallback(
    private val hasLoading: Boolean,
    private val fragment: CSKNFragment,
    private val callBack: ((SaveResult?) -> Unit)?,
    private val isTriggerByUser: Boolean?
) : Function1<SaveResult?, Unit> {
    override fun invoke(result: SaveResult?) {
        // With hasLoading set, loading is hidden when the result arrives, shown again only while
        // saveKnWork runs, and hidden in its reply.
        if (hasLoading) {
            fragment.hideLoading()
        }
        if (result != null) {
            if (hasLoading) {
                fragment.showLoading()
            }
            val viewmodel = fragment.viewmodel
            if (viewmodel != null) {
                // The term, course and link ids use toString on values that may be null, so a
                // missing one becomes the text "null". A missing step id becomes empty.
                viewmodel.saveKnWork(
                    result.workId.toString(),
                    fragment.parser?.courseItem?.termId.toString(),
                    fragment.parser?.courseItem?.courseId.toString(),
                    fragment.parser?.staticLink?.id.toString(),
                    fragment.currentStepData?.id ?: "",
                    fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId,
                    isTriggerByUser
                ) { saveResult ->
                    if (hasLoading) {
                        fragment.hideLoading()
                    }
                    SensorsTimerReport.trackNetLoadFinish(
                        "kn_save",
                        fragment.reportParams,
                        hashMapOf(
                            "status" to if (saveResult) "success" else "fail",
                            "error_msg" to if (saveResult) "" else "KN作品保存失败"
                        )
                    )
                    if (saveResult) {
                        // A missing material id caches the work id under key 0.
                        KnWorkIdCacheHelper.putCacheData(
                            fragment.currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0,
                            result.workId
                        )
                        callBack?.invoke(result)
                    } else {
                        fragment.failWorkId = result.workId.toString()
                        callBack?.invoke(null)
                    }
                }
                // This return makes callBack run only from the saveKnWork reply and not a second
                // time with null below.
                return
            }
        }
        // No save result or no view model: report failure to the caller
        callBack?.invoke(null)
    }
}
