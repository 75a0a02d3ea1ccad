/*
 * Sends kids-AI requests to the backend through a lazily created CommonService, then turns each
 * response into a callback or a log line. Each method builds a request bean from its arguments,
 * passes the call through ThreadScheduler.compose() and subscribes a CommonSubcriber. saveWork and
 * saveRokiMaterial route network errors into their failure handlers, so their callers see only
 * success or failure. Apart from the service, the methods share no state and need no call order.
 */
package com.melberix.lunar.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.kidsai.KidAiResource
import com.melberix.lunar.bean.kidsai.KidAiSessionReq
import com.melberix.lunar.bean.kidsai.KidAiWorkReq
import com.melberix.lunar.bean.kidsai.KidAiWorkResp
import com.melberix.lunar.bean.kidsai.RokiMaterialReq
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.ResponseBody

class KidsAiViewModel : ViewModel() {

    /**
     * Created on the first call to any method and reused for the life of this ViewModel; Kotlin's
     * default lazy initializer is synchronized, so concurrent first calls still build only one
     * service.
     */
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    fun saveWork(
        id: Long?,
        parentId: Long?,
        url: String,
        type: Int,
        waitCommit: List<Long>?,
        commit: Boolean,
        continueCallback: (Boolean, KidAiWorkResp?) -> Unit
    ) {
        // The url becomes the only entry of the resource list, isVoice2Image is always true, and
        // the commit flag is sent as voice2ImageCover; id, parentId and waitCommit pass through as
        // given, nulls included.
        mCommonService.saveKidsAiWork(
            KidAiWorkReq(
                listOf(KidAiResource(null, type, url, 8)),
                id, parentId, waitCommit, isVoice2Image = true, voice2ImageCover = commit
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<KidAiWorkResp>() {
                // The response is passed on even when it is null, so callers must check the second
                // argument before using it.
                override fun onSuccess(t: KidAiWorkResp?) {
                    continueCallback(true, t)
                }

                override fun onFailure(code: String, msg: String) {
                    continueCallback(false, null)
                }

                // Routed into onFailure, so callers get the same (false, null) for server failures
                // and network failures.
                override fun onNetError(code: String, msg: String) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * There is no callback, and every outcome only writes a debug log line, so callers cannot tell
     * whether the report reached the server.
     */
    fun uploadSession(
        termId: Long?,
        courseId: Long?,
        sessionId: String,
        linkId: Long?,
        stepId: String?
    ) {
        mCommonService.reportKidsAiSession(
            KidAiSessionReq(
                sessionId = sessionId, termId = termId, courseId = courseId, linkId = linkId, stepId = stepId
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    Log.d("KidsAiViewModel", "uploadSession success")
                }

                override fun onFailure(code: String, msg: String) {
                    Log.d("KidsAiViewModel", "uploadSession failure")
                }

                override fun onNetError(code: String, msg: String) {
                    Log.d("KidsAiViewModel", "uploadSession netError")
                }

            })
    }

    /**
     * roki 素材
     */
    fun saveRokiMaterial(
        courseId: Long?,
        materialId: Long?,
        imageUrl: String?,
        imageType: String?,
        continueCallback: (Boolean, String) -> Unit
    ) {
        mCommonService.saveRokiMaterial(
            RokiMaterialReq(
                courseId = courseId, materialId = materialId, imageUrl = imageUrl, imageType = imageType
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                    Log.d("KidsAiViewModel", "saveRokiMaterial success")
                    continueCallback(true, "")
                }

                override fun onFailure(code: String, msg: String) {
                    Log.d("KidsAiViewModel", "saveRokiMaterial failure")
                    // The message joins code and text with a space, so code 400 with text "bad"
                    // gives "400 bad"; on success an empty string is passed instead.
                    continueCallback(false, "$code $msg")
                }

                override fun onNetError(code: String, msg: String) {
                    Log.d("KidsAiViewModel", "saveRokiMaterial netError")
                    // Logs netError first, then onFailure logs failure as well and invokes the
                    // callback once with false.
                    onFailure(code, msg)
                }

            })
    }
}
