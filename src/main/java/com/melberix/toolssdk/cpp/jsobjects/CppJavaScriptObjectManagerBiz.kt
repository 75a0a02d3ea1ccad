/*
 * Forwards callbacks set by the business layer to the JsApi objects of the base class. Each call
 * uses a safe call, so an absent object is skipped. Camera callbacks go to several objects at
 * once, and the video listener is wrapped before it is stored.
 */
package com.melberix.toolssdk.cpp.jsobjects

import com.melberix.toolssdk.cpp.jsobjects.objects.CppDeviceJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.VideoJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.WoodCameraJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.file.CppFileJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.record.CppRecordJsApi
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.web.webview.ICTWebView
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.utils.ExtLog

/**
 * @description: 将业务层设置的回调转发给对应的JsApi对象
 */
open class CppJavaScriptObjectManagerBiz(webview: ICTWebView, cppWebView: IToolsWebView, cppToolsManager: ICppToolsManager?) :
    CppJavaScriptObjectManagerBase(webview, cppWebView, cppToolsManager) {

    /**
     * Passes the flag straight on and does nothing when there is no record object.
     */
    fun onCanRecord(canRecord: Boolean) {
        recordJsObject?.onCanRecord(canRecord)
    }

    /**
     * 设置摄像头开启的回调
     */
    fun setCameraPrepareListener(listener: (((Boolean) -> Unit) -> Unit)?) {
        ExtLog.dCamera("设置摄像头开启的回调：$listener")
        // The same listener goes to all three objects, so whichever one handles a camera request
        // uses it; passing null clears it on each.
        deviceJsObject?.cameraPrepareListener = listener
        fileJsApi?.cameraPrepareListener = listener
        woodCameraJsApi?.cameraPrepareListener = listener
    }

    /**
     * 设置摄像头关闭的回调
     */
    fun setCameraCloseCallback(listener: (() -> Unit)?) {
        ExtLog.dCamera("设置摄像头关闭的回调：$listener")
        // Only two objects receive the close callback; the device object is not given one here.
        woodCameraJsApi?.cameraCloseCallback = listener
        fileJsApi?.cameraCloseCallback = listener
    }

    /**
     * 设置视频播放的回调
     */
    fun setVideoPlayCompleteListener(listener: ((CodeLabVideoData, resultCallback: (canPlay: Boolean, isGuide: Boolean) -> Unit) -> Unit)?) {
        // The wrapper accepts nullable data. When data is null, the call is dropped and
        // resultCallback never runs, so the page gets no answer. A null listener clears
        // videoListener.
        videoJsApi?.videoListener = listener?.let { l -> { data: CodeLabVideoData?, resultCallback: (Boolean, Boolean) -> Unit -> data?.let { l(it, resultCallback) } } }
    }

    /**
     * 设置拍照获取图片的回调
     */
    fun setPythonCapture(listener: Function1<Function1<String, Unit>, Unit>?) {
        fileJsApi?.captureImageListener = listener
    }
}
