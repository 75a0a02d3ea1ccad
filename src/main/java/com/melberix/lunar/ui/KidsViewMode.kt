/*
 * Submits and saves kids' work and fetches roki materials through a lazily created CommonService.
 * commitKidsWork and saveKidsWork take all identifiers as strings and convert four of them to Long
 * for a KidsRequestBean, reporting only a Boolean. getRokiMaterial reports a flag, the list and a
 * message. Every call goes through ThreadScheduler.compose() and a CommonSubcriber whose
 * network-error handler forwards to onFailure.
 */
package com.melberix.lunar.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.KidsRequestBean
import com.melberix.lunar.bean.kidsai.RokiMaterialResp
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.ResponseBody

class KidsViewMode : ViewModel() {
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * workId, termId, courseId and linkId must be decimal Long strings, because toLong() throws
     * NumberFormatException (for "12a", say) before any request is sent; stepId is sent unchanged.
     */
    fun commitKidsWork(
        workId: String,
        termId: String,
        courseId: String,
        linkId: String,
        stepId: String,
        continueCallback: (Boolean) -> Unit
    ) {
        mCommonService.commitKidsWork(
            KidsRequestBean(
                workId = workId.toLong(),
                termId = termId.toLong(),
                courseId = courseId.toLong(),
                linkId = linkId.toLong(),
                stepId = stepId
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    // A success with a null body is still reported as false, so true means the
                    // server actually returned a body.
                    if (t != null) {
                        continueCallback(true)
                    } else {
                        continueCallback(false)
                    }
                }

                override fun onFailure(code: String, msg: String) {
                    continueCallback(false)
                }

                override fun onNetError(code: String, msg: String) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * Builds the same request as commitKidsWork, with the same toLong() precondition, but calls
     * saveKidsWork and shows error toasts on failure.
     */
    fun saveKidsWork(
        workId: String,
        termId: String,
        courseId: String,
        linkId: String,
        stepId: String,
        continueCallback: (Boolean) -> Unit
    ) {
        mCommonService.saveKidsWork(
            KidsRequestBean(
                workId = workId.toLong(),
                termId = termId.toLong(),
                courseId = courseId.toLong(),
                linkId = linkId.toLong(),
                stepId = stepId
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    if (t != null) {
                        continueCallback(true)
                    } else {
                        continueCallback(false)
                    }
                }

                override fun onFailure(code: String, msg: String) {
                    toastError("保存失败 $msg $code")
                    continueCallback(false)
                }

                override fun onNetError(code: String, msg: String) {
                    // This toast shows only the code; onFailure then shows its own toast with
                    // message and code and reports false, so a network error produces two toasts.
                    toastError("保存失败  $code")
                    onFailure(code, msg)
                }
            })
    }

    fun getRokiMaterial(
        courseId: Long?,
        materialId: Int?,
        continueCallback: (Boolean, List<RokiMaterialResp>?, msg: String) -> Unit
    ) {
        mCommonService.getRokiMaterial(courseId = courseId, materialId = materialId).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<List<RokiMaterialResp>>() {
                override fun onSuccess(t: List<RokiMaterialResp>?) {
                    // The list may be null or empty even on success; the message is empty here,
                    // while on failure it is "code msg" with a null list.
                    continueCallback(true, t, "")
                }

                override fun onFailure(code: String, msg: String) {
                    Log.d("getRokiMaterial", "onFailure $code $msg")
                    continueCallback(false, null, "$code $msg")
                }

                override fun onNetError(code: String, msg: String) {
                    onFailure(code, msg)
                }
            })
    }
}
