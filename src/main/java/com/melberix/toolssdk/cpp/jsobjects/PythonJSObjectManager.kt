/*
 * Adds recording callback setters on top of the camera and video ones. Each setter hands its
 * listener to the Python JsApi object and does nothing while that object is null.
 */
package com.melberix.toolssdk.cpp.jsobjects

import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.web.webview.ICTWebView
import com.melberix.toolssdk.python.jsobjects.PythonJsApiRecord

/**
 * @description: python业务包JsApi的录音相关回调设置
 */
open class PythonJSObjectManager(webview: ICTWebView, cppWebView: IToolsWebView, cppToolsManager: ICppToolsManager?) :
    CppJavaScriptObjectManagerBiz(webview, cppWebView, cppToolsManager) {

    /**
     * 设置开始语音录音的回调
     */
    fun setStartAudioRecordListener(listener: Function1<String, Unit>?) {
        pythonJsObject?.setStartAudioRecordListener(listener)
    }

    /**
     * 设置结束录音的回调
     */
    fun setStopAudioRecordListener(listener: Function1<Function1<String, Unit>, Unit>) {
        // Unlike the other two setters, this one takes a non-null listener, so it cannot clear the
        // stop callback.
        pythonJsObject?.setStopAudioRecordListener(listener)
    }

    /**
     * 设置取消录音的回调
     */
    fun setCancelAudioRecordListener(listener: (() -> Unit)?) {
        pythonJsObject?.setCancelAudioRecordListener(listener)
    }
}
