/*
 * Handles the backend's success flag after a work save. It first hides the loading indicator if
 * one was shown. On success, it caches the work id under the material id and hands the save result
 * to callBack. When the user triggered the save in a completing step, it runs the coin animation
 * check first. On failure, it records the failed work id and reports null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

import okhttp3.internal.toLongOrDefault

internal class SaveToBackendHandler(
    private val hasLoading: Boolean,
    private val fragment: CSTartFragment,
    private val result: SaveWorkResult,
    private val isTriggerByUser: Boolean,
    private val callBack: ((SaveWorkResult?) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (hasLoading) {
            fragment.hideLoading()
        }
        if (result) {
            // A null or non-numeric work_id is cached as 0L, and a null material id is cached as
            // 0.
            KnWorkIdCacheHelper.putCacheData(
                fragment.currentStepData?.cppDetail?.bcmContent?.materialId?.toInt() ?: 0,
                this.result.work_id?.toLongOrDefault(0L) ?: 0L
            )
            val afterSave = SaveWorkAfterSave(callBack, this.result)
            // On this path callBack runs only after the coin check calls back.
            if (isTriggerByUser && fragment.supportNewMiaoCoin() && fragment.isInCompleteStep()) {
                val courseItem = fragment.parser?.courseItem
                CatCoinHelper.checkShowCatCoinAnim(fragment.context,
                    CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type,
                    courseItem?.courseId,
                    fragment.parser?.currentLinkId,
                    courseItem?.packageId,
                    courseItem?.termId,
                    fragment.currentStepData?.id,
                    SaveToBackendCatCoinCallback(afterSave))
            } else {
                afterSave()
            }
        } else {
            fragment.failWorkId = this.result.work_id
            callBack?.invoke(null)
        }
    }
}
