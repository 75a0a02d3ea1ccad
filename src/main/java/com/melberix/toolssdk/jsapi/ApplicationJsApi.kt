/*
 * Makes native-to-web calls through ToolsWebView.callHandlerWithTimeOut. setUserData pushes a user
 * data object to the page. saveWork asks the page to save the work and logs the outcome with
 * timing. Each method turns its argument into a JSONObject via Gson. On failure, a null code
 * becomes -1 and a null message becomes an empty string before the caller's fail callback runs.
 */
package com.melberix.toolssdk.jsapi

import com.melberix.toolssdk.func.logevent.WorkLogEventUtils
import com.melberix.toolssdk.model.dsbridge.SaveOption
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson
import org.json.JSONObject

class ApplicationJsApi(val toolsWebView: ToolsWebView) {


    private val gson = Gson()

    /**
     * 回调自定义数据给web
     * @param data UserData            自定义数据
     * @param success Function0<Unit>
     * @param fail Function2<Int, String, Unit>
     */
    fun setUserData(data : UserData?, success: () -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit){
        // A null data returns at once, so neither success nor fail is ever invoked.
        if (data == null) return
        toolsWebView.callHandlerWithTimeOut("application.setUserData", arrayOf(JSONObject(gson.toJson(data))), success = {
            success.invoke()
        }, fail = { code: Int?, errorMsg: String? ->
            fail.invoke(code ?: -1, errorMsg ?: "")
        })
    }


    /**
     * 通知web保存作品，并记录保存结果
     * @param saveOptString String?
     * @param success Function1<SaveResult, Unit>
     * @param fail Function2<Int, String, Unit>
     */
    fun saveWork(saveOptString : String? ,success: (data: SaveResult) -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit) {
        // A null option string likewise returns with no callback at all.
        if (saveOptString == null) return
        // Taken before the web call so WorkLogEventUtils.save can measure elapsed time in both the
        // success and failure branches.
        val startTime = System.currentTimeMillis()
        // On success the save is logged before the payload is parsed from its string form into
        // SaveResult. The failure branch logs the web's error message as the fail reason.
        toolsWebView.callHandlerWithTimeOut("application.saveWork", arrayOf(JSONObject(gson.toJson(SaveOption(saveOptString)))), success = {
            WorkLogEventUtils.save(isSuccess = true, toolType = toolsWebView.cmToolsManager?.getToolType(), enterFrom = toolsWebView.cmToolsManager?.enterFrom, startTime = startTime)
            val toJsonObj = gson.fromJson(it.toString(), SaveResult::class.java)
            success.invoke(toJsonObj)
        }, fail = { code: Int?, errorMsg: String? ->
            WorkLogEventUtils.save(isSuccess = false, toolType = toolsWebView.cmToolsManager?.getToolType(), enterFrom = toolsWebView.cmToolsManager?.enterFrom, failReason = errorMsg, startTime = startTime)
            fail.invoke(code ?: -1, errorMsg ?: "")
        })
    }

    companion object
}
