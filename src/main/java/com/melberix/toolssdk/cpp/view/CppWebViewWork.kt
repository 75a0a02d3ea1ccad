/*
 * Bridges work operations of a web view to a JS-side application object. Each override forwards
 * its arguments to jsObjectManager?.application and routes the asynchronous result into the
 * caller's success or fail callback. Success is decided by isSuccess(). Typed results are parsed
 * with getSuccessData, while several methods pass the raw CppWebReturnResult through. On failure
 * the code and message go to fail, with a null message replaced by an empty string. The save paths
 * also record track events through logEventManager and store the returned work id through
 * setCurrentWorkId. If jsObjectManager or its application is null, the call does nothing and no
 * callback runs.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet

import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

import org.json.JSONObject

abstract class CppWebViewWork(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    logTag: String? = null
) : CppWebViewCallHandler(context, attrs, defStyleAttr, logTag) {

    /**
     * Two-argument form used when the view is inflated from XML, with default style 0 and no log
     * tag.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    @JvmField
    var isSucceed: Boolean = false
    override fun setLoadSucceed(isSucceed: Boolean) {
        this.isSucceed = isSucceed
    }

    override fun isLoadSucceed(): Boolean {
        return isSucceed
    }

    override fun executeRegExp(
        data: CppExecuteRegExpReqData?, success: (CppExecuteRegExpRspData?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The callbacks fire only once the application answers. A null manager or application
        // means neither success nor fail is ever called.
        jsObjectManager?.application?.executeRegExp(data) {
            if (it.isSuccess()) {
                success(it.getSuccessData(CppExecuteRegExpRspData::class.java))
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun saveWork(
        workName: String,
        success: (SaveResult?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The trigger event is recorded before the request, so it counts attempts even when
        // jsObjectManager is null and nothing is sent.
        logEventManager?.addTrackEvent("ct_sdk_work_save_trigger")
        var start = System.currentTimeMillis()
        jsObjectManager?.application?.saveWork(workName) {
            if (it.isSuccess()) {
                logEventManager?.addTrackEventSuccess("ct_sdk_work_save")
                val successData = it.getSuccessData(SaveResult::class.java)
                // success runs before the current work id is updated, so code inside the callback
                // still sees the previous id. A null parsed result passes a null id to
                // setCurrentWorkId.
                success(successData)
                setCurrentWorkId(successData?.workId)
            } else {
                val errorMessage = it.errorMessage
                logEventManager?.addTrackEventFail("ct_sdk_work_save", errorMessage)
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun saveWork(
        workName: String?,
        workType: String?,
        success: (SaveWorkResult?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        logEventManager?.addTrackEvent("ct_sdk_work_save_trigger")
        var start = System.currentTimeMillis()
        jsObjectManager?.application?.saveWork(
            workName, workType
        ) {
            // Unlike the single-name overload, success is called before the success event is
            // logged.
            if (it.isSuccess()) {
                success(it.getSuccessData(SaveWorkResult::class.java))
                logEventManager?.addTrackEventSuccess("ct_sdk_work_save")
                // Here the id comes from knWorkId on the raw result, not from the parsed
                // SaveWorkResult.
                setCurrentWorkId(it.knWorkId)
            } else {
                // fail is invoked before the failure event is logged, the reverse of the
                // single-name overload.
                fail(it.code, it.errorMessage ?: "")
                val errorMessage = it.errorMessage
                logEventManager?.addTrackEventFail("ct_sdk_work_save", errorMessage)
            }
        }
    }

    override fun shareWork(
        workName: String?,
        shareType: Int?,
        success: (SaveWorkResult?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // No track events or work id update happen here, unlike saveWork, even though the result
        // is parsed as the same SaveWorkResult type.
        jsObjectManager?.application?.shareWork(workName, shareType) {
            if (it.isSuccess()) {
                success(it.getSuccessData(SaveWorkResult::class.java))
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * Both callbacks are optional, and a null one simply drops that outcome; stopWork follows the
     * same rule.
     */
    override fun playWork(success: (() -> Unit)?, fail: ((Int, String) -> Unit)?) {
        jsObjectManager?.application?.playWork {
            if (it.isSuccess()) {
                success?.invoke()
            } else {
                fail?.invoke(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun stopWork(success: (() -> Unit)?, fail: ((Int, String) -> Unit)?) {
        jsObjectManager?.application?.stopWork {
            if (it.isSuccess()) {
                success?.invoke()
            } else {
                fail?.invoke(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun setWork(
        content: String,
        success: (CppWebReturnResult) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The whole CppWebReturnResult is handed to success unparsed, leaving callers to read its
        // payload. getConfigurations and both wood project checks follow the same pattern.
        jsObjectManager?.application?.setWork(content) {
            if (it.isSuccess()) {
                success(it)
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun getConfigurations(
        configName: String,
        success: (CppWebReturnResult) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        jsObjectManager?.application?.getConfigurations(configName) {
            if (it.isSuccess()) {
                success(it)
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun checkIfCurrentWoodProjectEmpty(
        success: (CppWebReturnResult) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        jsObjectManager?.application?.checkIfCurrentWoodProjectEmpty {
            if (it.isSuccess()) {
                success(it)
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    override fun checkIfCurrentWoodProjectChanged(
        payload: JSONObject,
        success: (CppWebReturnResult) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        jsObjectManager?.application?.checkIfCurrentWoodProjectChanged(payload) {
            if (it.isSuccess()) {
                success(it)
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }
}
