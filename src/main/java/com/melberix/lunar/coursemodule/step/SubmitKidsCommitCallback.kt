/*
 * Finishes a kids work submission and hides loading in both outcomes. On failure only
 * callBack(false) runs. On success it caches the work id, updates the dynamic link's work detail,
 * shows a success toast and posts an upload event.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.KidsWorkIdCacheHelper
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.SaveResult
import kotlin.Unit
import org.greenrobot.eventbus.EventBus

class SubmitKidsCommitCallback(
    private val fragment: CSKidsFragment,
    private val result: SaveResult,
    private val callBack: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        fragment.hideLoading()
        if (success) {
            // The cache is keyed by material id, which falls back to 0 when the current step has
            // no kids content.
            KidsWorkIdCacheHelper.putCacheData(
                fragment.currentStepData?.kidsDetail?.kidsContent?.materialId ?: 0,
                result.workId
            )
            callBack?.invoke(true)
            fragment.parser?.dynamicLink?.workDetail?.workId = result.workId.toString().toLong()
            // The toast text depends on whether the fragment supports the engineer course.
            toastSuccess(if (fragment.isSupportEngineerCourse()) com.melberix.lunar.R.string.cs_submit_success_engineer else com.melberix.lunar.R.string.cs_submit_success_program)
            // A missing player URL, cover or work URL is sent as an empty string.
            EventBus.getDefault().post(
                WorkUplodSuccessEV(
                    null,
                    fragment.parser?.dynamicLink?.workDetail?.playerUrl ?: "",
                    result.cover ?: "",
                    result.url ?: "",
                )
            )
        } else {
            callBack?.invoke(false)
        }
    }
}
