/*
 * Exposes a JavaScript-callable device lookup that answers with only the Android ID, serialized by
 * Gson inside an IResult with code 2000 and returned through the completion handler.
 */
package com.melberix.toolssdk.view.preload

import android.util.Log
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.model.dsbridge.DeviceInfo
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.google.gson.Gson

class PreloadDeviceJsApi {
    private val gson = Gson()

    @JavascriptInterface
    fun getDeviceInfo(msg: Any, handler: CTCompletionHandler<String>) {
        Log.d("预加载", "获取设备信息")
        val deviceInfo = DeviceInfo(androidId = CMToolsAppUtils.androidId)
        handler.complete(gson.toJson(IResult(2000, deviceInfo)))
    }

    companion object
}
