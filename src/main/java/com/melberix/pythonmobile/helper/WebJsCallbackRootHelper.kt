/*
 * Provides default no-op handlers for image capture and audio recording, and
 * onlyCallbackUnHandlerProto answers true unless an implementer overrides it.
 */
package com.melberix.pythonmobile.helper

interface WebJsCallbackRootHelper {
    fun onCaptureImage(result: (String?) -> Unit) {
        //这里先默认不处理
    }

    fun onStartRecordAudio(timeout: String) {}

    fun onStopRecordAudio(result: (String?) -> Unit) {}

    fun onCancelRecordAudio() {}

    //在webView配置 , callback=UnHandlerProto 时，是否只是回调前端而不作进一步处理proto
    fun onlyCallbackUnHandlerProto() = true
}
