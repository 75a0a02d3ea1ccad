/*
 * Finishes a kids work save. On success it writes the work id onto any cloud work detail and into
 * the id cache keyed by material id, then passes the result on and may toast. On failure it keeps
 * the work id on the fragment and passes null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.live.R
import com.melberix.lunar.coursemodule.data.KidsWorkIdCacheHelper
import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.SaveResult

class SaveKidsResultCallback(
    private val fragment: CSKidsFragment,
    private val saveResult: SaveResult,
    private val callBack: ((SaveResult?) -> Unit)?,
    private val isShowLoading: Boolean,
    private val isShowToast: Boolean
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // Only an existing cloud work detail is updated, and none is created here.
            if (fragment.parser?.dynamicLink?.cloudWorkDetail != null) {
                fragment.parser?.dynamicLink?.cloudWorkDetail?.workId =
                    saveResult.workId.toString()
            }
            // A missing step, detail or content gives key 0, so such saves share one cache entry.
            val resId =
                fragment.currentStepData?.kidsDetail?.kidsContent?.materialId ?: 0
            KidsWorkIdCacheHelper.putCacheData(resId, saveResult.workId)
            callBack?.invoke(saveResult)
            // The toast needs both flags, so a save that shows loading but not a toast stays
            // silent.
            if (isShowLoading && isShowToast) {
                // Engineering courses get their own saved-message text.
                toastSuccess(if (fragment.isSupportEngineerCourse()) R.string.str_workflow_test_saved else R.string.save_success)
            }
        } else {
            fragment.failWorkId = saveResult.workId.toString()
            callBack?.invoke(null)
        }
    }
}
