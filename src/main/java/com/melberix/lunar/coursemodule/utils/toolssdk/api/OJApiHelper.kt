/*
 * Moves a Python online-judge exercise's code between the app and the server: it fetches saved
 * code, saves a draft and submits a run's outcome. Each call reads its ids from toolsBean and
 * builds a request. The request goes through ThreadScheduler and then the helper's Rx lifecycle
 * binding, and the result comes back through a callback. toolsBean must be set before any call. If
 * it or toolsHelper is null, the method returns without ever invoking its callback.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.api

import android.util.Base64
import com.melberix.lunar.bean.oj.OJToolsBean
import com.melberix.lunar.bean.oj.request.GetOJCodeReq
import com.melberix.lunar.bean.oj.request.SaveOJCodeReq
import com.melberix.lunar.bean.oj.request.SubmitOJReq
import com.melberix.lunar.bean.oj.response.GetOJCodeResp
import com.melberix.lunar.coursemodule.utils.toolssdk.base.ToolsBaseHelper
import com.melberix.lunar.retro2.api.OJService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.JSONUtil
import com.prinetia.xzz.http.RetrofitManager
import org.json.JSONObject

class OJApiHelper(var toolsHelper: ToolsBaseHelper?) {

    /**
     * Supplies the course, link, step, term and question ids that every request is built from; the
     * caller assigns it.
     */
    var toolsBean: OJToolsBean? = null

    /**
     * Built on first use, so no service is created until a request is made.
     */
    val apiService by lazy {
        RetrofitManager.get().create(OJService::class.java)
    }

    fun getPythonOJHistoryCode(resultCallback: (String?) -> Unit) {
        // Local copies fix both values for the whole request, so the subscriber still holds the
        // helper even if destroy runs before the response arrives.
        val toolsBean = toolsBean ?: return
        val toolsHelper = toolsHelper ?: return
        // A non-numeric courseId or linkId is sent as 0, as is a null questionId; for example,
        // courseId "abc" becomes 0.
        apiService.getPythonOJCode(
            GetOJCodeReq(
                toolsBean.courseId.toLongOrNull() ?: 0,
                toolsBean.linkId.toLongOrNull() ?: 0,
                toolsBean.stepId,
                toolsBean.ojPythonDetail.questionId ?: 0
            )
        )
            .compose(ThreadScheduler.compose())
            .compose(toolsHelper.bindRxLifeCycle())
            .subscribe(object :
                CommonSubcriber<GetOJCodeResp>() {
                override fun onSuccess(resp: GetOJCodeResp?) {
                    // A response without hasCode reports null, just as a failure does, so callers
                    // cannot tell "nothing saved" from an error; hasCode with a null code yields
                    // "".
                    if (resp != null && resp.hasCode) {
                        resultCallback.invoke(resp.code ?: "")
                    } else {
                        resultCallback.invoke(null)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    toolsHelper.log("获取历史代码失败: $code, $msg")
                    resultCallback.invoke(null)
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Network errors take the same logging and callback path as server failures.
                    this.onFailure(code, msg)
                }
            })
    }

    fun savePythonOJCode(code: String, resultCallback: (Boolean) -> Unit) {
        val toolsBean = toolsBean ?: return
        val toolsHelper = toolsHelper ?: return
        // The code is sent as Base64 with no line breaks, from its UTF-8 bytes; if encoding
        // throws, an empty string is sent instead of aborting.
        val encodeToString = kotlin.runCatching {
            Base64.encodeToString(code.toByteArray(), Base64.NO_WRAP)
        }.getOrDefault("")
        apiService.savePythonOJCode(
            SaveOJCodeReq(
                toolsBean.courseId.toLongOrNull() ?: 0,
                toolsBean.linkId.toLongOrNull() ?: 0,
                toolsBean.stepId,
                toolsBean.ojPythonDetail.questionId ?: 0,
                encodeToString,
            )
        )
            .compose(ThreadScheduler.compose())
            .compose(toolsHelper.bindRxLifeCycle())
            .subscribe(object :
                CommonSubcriber<Any>() {
                override fun onSuccess(resp: Any?) {
                    // Any successful response counts as saved; the body is not inspected.
                    resultCallback.invoke(true)
                }

                override fun onFailure(code: String?, msg: String?) {
                    toolsHelper.log("保存历史代码失败: $code, $msg")
                    resultCallback.invoke(false)
                }

                override fun onNetError(code: String?, msg: String?) {
                    this.onFailure(code, msg)
                }
            })
    }

    fun submitPythonOJResult(
        code: String,
        costTime: Long,
        isSuccess: Boolean,
        json: JSONObject?,
        resultCallback: (Boolean) -> Unit
    ) {
        val toolsBean = toolsBean ?: return
        val toolsHelper = toolsHelper ?: return
        val encodeToString = kotlin.runCatching {
            Base64.encodeToString(code.toByteArray(), Base64.NO_WRAP)
        }.getOrDefault("")
        // Success is sent as 1 or 0, the score-update flag is always true, and json becomes a map
        // through JSONUtil, while null json sends a null ojResult.
        apiService.submitPythonOJResult(
            SubmitOJReq(
                toolsBean.courseId.toLongOrNull() ?: 0,
                toolsBean.linkId.toLongOrNull() ?: 0,
                toolsBean.stepId,
                toolsBean.ojPythonDetail.questionId ?: 0,
                toolsBean.termId,
                encodeToString,
                costTime,
                if (isSuccess) 1 else 0,
                isUpdateToolsScore = true,
                ojResult = json?.let { with(JSONUtil) { it.toMap() } }
            )
        )
            .compose(ThreadScheduler.compose())
            .compose(toolsHelper.bindRxLifeCycle())
            .subscribe(object :
                CommonSubcriber<Any>() {
                override fun onSuccess(resp: Any?) {
                    toolsHelper.log("提交结果成功")
                    resultCallback.invoke(true)
                }

                override fun onFailure(code: String?, msg: String?) {
                    toolsHelper.log("提交结果失败: $code, $msg")
                    resultCallback.invoke(false)
                }

                override fun onNetError(code: String?, msg: String?) {
                    this.onFailure(code, msg)
                }
            })
    }

    fun destroy() {
        // After this, every request method returns at once and never calls its callback; requests
        // already in flight keep their own captured references.
        toolsHelper = null
        toolsBean = null
    }

}
