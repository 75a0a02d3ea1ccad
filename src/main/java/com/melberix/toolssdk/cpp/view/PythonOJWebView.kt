/*
 * Bridges online-judge editor actions from the Android side to the web page's script layer. Code,
 * judge, and reset requests go through jsObjectManager's application object. Each result is turned
 * into the caller's success or fail callback, and a missing error message is reported as an empty
 * string. Settings-dialog toggles and named events are instead sent as a one-key JSON payload
 * through applicationPostAsyncEvent. If jsObjectManager or its application is null, the safe-call
 * chain skips the request and no callback runs.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

abstract class PythonOJWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: String? = null
) : CppWebViewWork(context, attrs, defStyleAttr, defStyleRes) {

    override fun setOJCode(
        url: String?,
        content: String?,
        input: String?,
        success: (() -> Unit)?,
        fail: ((Int, String) -> Unit)?
    ) {
        val params = mapOf(
            "url" to url,
            "content" to content,
            "input" to input
        )
        // Null entries are filtered out before sending, so the !! cannot throw. For example, a
        // null input yields a map holding only url and content.
        jsObjectManager?.application?.setOJCode(params.filterValues { it != null }.mapValues { it.value!! }) {
            // isSuccess decides the branch, and the result's code is passed through to fail
            // unchanged.
            if (it.isSuccess()) success?.invoke() else fail?.invoke(it.code, it.errorMessage ?: "")
        }
    }

    override fun getOJCode(
        success: ((CppWebReturnResult) -> Unit)?,
        fail: ((Int, String) -> Unit)?
    ) {
        jsObjectManager?.application?.getOJCode {
            if (it.isSuccess()) success?.invoke(it) else fail?.invoke(it.code, it.errorMessage ?: "")
        }
    }

    override fun oJOnlineJudge(
        questionId: Long,
        success: (CppWebReturnResult) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        jsObjectManager?.application?.oJOnlineJudge(questionId) {
            if (it.isSuccess()) success(it) else fail(it.code, it.errorMessage ?: "")
        }
    }

    override fun resetEditorStatus(
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        jsObjectManager?.application?.resetEditorStatus {
            if (it.isSuccess()) success() else fail(it.code, it.errorMessage ?: "")
        }
    }

    override fun oJSettingsDialogDisplay(
        display: Boolean,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        val payload = JSONObject().apply {
            // For example, display true sends {"name":"showSettingsDialog"} and false sends
            // {"name":"hideSettingsDialog"}.
            put("name", if (display) {
                "showSettingsDialog"
            } else "hideSettingsDialog")
        }
        applicationPostAsyncEvent(payload, {
            success()
        }, { code, message ->
            fail(code, message)
        })
    }

    override fun sendPayloadEventNameOnMessage(
        event: String,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The caller's event string becomes the payload's only "name" value, without checks.
        val payload = JSONObject().apply {
            put("name", event)
        }
        applicationPostAsyncEvent(payload, {
            success()
        }, { code, message ->
            fail(code, message)
        })
    }
}
