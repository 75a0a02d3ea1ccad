/*
 * Creates the native objects that JavaScript in a web view can call and registers each under its
 * namespace, such as application, files, recorder, events or camera. Call initJsObjects before
 * addJsObjects: nine of the enable methods register fields that only initJsObjects fills, while
 * files, audio, dialog, video, Python, network, bcmpet and recognize objects are built at
 * registration time. Listener setters and lifecycle calls forward to the held objects and do
 * nothing while those are still null. onDestroy tears down the retained objects.
 */
package com.melberix.toolssdk.cpp.jsobjects

import com.melberix.toolssdk.cpp.consts.ConstWoodEnable
import com.melberix.toolssdk.cpp.jsobjects.network.NetworkJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.BcmPetJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppAccountJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppBluetoothJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppDeviceJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppDialogJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppEventsJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.CppSyncInternalJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.RecognizeJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.RecognizeJsApiJdcr
import com.melberix.toolssdk.cpp.jsobjects.objects.VideoJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.WoodCameraJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.application.CppApplicationJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.audio.CppAudioJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.file.CppFileJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.record.CppRecordJsApi
import com.melberix.toolssdk.cpp.jsobjects.objects.socket.AIKidsConnectJsApi
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.web.webview.ICTWebView
import com.melberix.toolssdk.model.dsbridge.InternalEvent
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.python.jsobjects.PythonJsApi
import com.melberix.toolssdk.utils.ExtLog
import org.json.JSONObject

/**
 * With a null webView every registration call does nothing; with a null toolsWebView, file and
 * dialogInput skip themselves and the rest still build their objects.
 */
open class CppJavaScriptObjectManagerBase(
    protected val webView: ICTWebView?,
    protected val toolsWebView: IToolsWebView?,
    protected val toolsManager: ICppToolsManager?
) {

    /**
     * These stay null until initJsObjects or the matching enable method runs.
     */
    private var applicationJsApi: CppApplicationJsApi? = null
    /**
     * Assigned only in file(), so it remains null when toolsWebView is null.
     */
    var fileJsApi: CppFileJsApi? = null
        private set
    private var recordJsApi: CppRecordJsApi? = null
    private var bluetoothJsApi: CppBluetoothJsApi? = null
    private var syncInternalJsApi: CppSyncInternalJsApi? = null
    private var deviceJsApi: CppDeviceJsApi? = null
    private var accountJsApi: CppAccountJsApi? = null

    private var pythonJsApi: PythonJsApi? = null


    private var eventJsApi: CppEventsJsApi? = null
    private var aiKidsJsApi: AIKidsConnectJsApi? = null

    /**
     * 视频播放功能
     */
    var videoJsApi: VideoJsApi? = null
        private set

    /**
     *  木作相机
     */
    var woodCameraJsApi: WoodCameraJsApi? = null
        private set

    /**
     * 网络
     */
    private var networkJsApi: NetworkJsApi? = null
    private var bcmPetJsApi: BcmPetJsApi? = null

    /**
     * 国内识别API
     */
    var recognizeJsApi: RecognizeJsApiJdcr? = null
        private set

    /**
     * 创建需要预先持有的jsObject
     */
    fun initJsObjects() {
        applicationJsApi = CppApplicationJsApi(toolsWebView)
        if (toolsWebView != null) {
            // Without toolsWebView no recorder is built, and audioRecord then passes null for the
            // "recorder" namespace.
            recordJsApi = CppRecordJsApi(toolsWebView)
        }
        bluetoothJsApi = CppBluetoothJsApi(toolsWebView)
        syncInternalJsApi = CppSyncInternalJsApi(toolsWebView)
        // Built through the open factory, so a subclass can swap in its own device implementation.
        deviceJsApi = createDeviceJsApi(toolsWebView)
        accountJsApi = CppAccountJsApi(toolsWebView)
        // The context and tool type are both null when their owners are absent.
        eventJsApi = CppEventsJsApi(toolsWebView?.getViewContext(), toolsManager?.getToolType())
        aiKidsJsApi = AIKidsConnectJsApi(toolsWebView)
        woodCameraJsApi = WoodCameraJsApi(toolsWebView)
    }

    /**
     * 添加对应的jsObject
     */
    fun addJsObjects() {
        ExtLog.dTBS("3.添加jsObject：" + webView?.javaClass?.simpleName)
        // Each call below registers one namespace; the order only decides the order in which
        // objects are added.
        enableApplicationJs()
        file()
        audioRecord()
        bluetooth()
        event()
        internal()
        device()
        audioPlay()
        dialogInput()
        account()
        enableVideoJsApi()


        // python
        enablePythonJSI()
        // AI陪伴
        enableAIKidsJsApi()
        // 木作相机JSI
        enableWoodCameraJsApi()

        enableNetworkJsApi()
        enableBcmPctJsApi()
        enableRecognizeJsApi()
        ExtLog.dLoadResult("添加所有的jsObject对象")
    }

    fun enableApplicationJs() {
        webView?.addJavascriptObject(applicationJsApi, "application")
    }

    fun file() {
        // Without toolsWebView the "files" namespace is not added and fileJsApi stays null.
        toolsWebView ?: return
        fileJsApi = CppFileJsApi(toolsWebView)
        webView?.addJavascriptObject(fileJsApi, "files")
    }

    fun audioRecord() {
        webView?.addJavascriptObject(recordJsApi, "recorder")
    }

    fun bluetooth() {
        webView?.addJavascriptObject(bluetoothJsApi, CppBluetoothJsApi.namespace)
    }

    /**
     * Called before initJsObjects, eventJsApi is null and the listener is dropped.
     */
    fun setEventListener(function: ((ToolsEvent) -> Unit)?) {
        eventJsApi?.setEventListener(function)
    }

    /**
     * 注册events对象
     */
    fun event() {
        webView?.addJavascriptObject(eventJsApi, "events")
        ExtLog.dJsEvent("添加了jsEvent对象,监听events.on事件")
    }

    /**
     * Same rule: no effect until initJsObjects has created syncInternalJsApi.
     */
    fun setInternalConfigSdkResultListener(function: ((InternalEvent) -> Unit)?) {
        syncInternalJsApi?.setConfigSdkListener(function)
        ExtLog.dLoadResult("设置configSdk监听")
    }

    /**
     * If syncInternalJsApi is null, neither success nor fail is invoked.
     */
    fun sendOnceHandShake(success: (JSONObject) -> Unit, fail: (Int, String) -> Unit) {
        syncInternalJsApi?.sendOnceHandshake(success, fail)
    }

    /**
     * C++工程添加 内部接口
     */
    fun internal() {
        webView?.addJavascriptObject(syncInternalJsApi, "syncInternal")
    }


    fun device() {
        webView?.addJavascriptObject(deviceJsApi, "device")
    }

    /**
     * 子类可重写以提供自己的device实现
     */
    open fun createDeviceJsApi(toolsWebView: IToolsWebView?): CppDeviceJsApi {
        return CppDeviceJsApi(toolsWebView)
    }

    fun audioPlay() {
        // A new audio object is built on each call and not kept, so nothing here destroys it
        // later.
        webView?.addJavascriptObject(CppAudioJsApi(toolsWebView), "audio")
    }


    fun dialogInput() {
        // The dialog object needs a non-null toolsWebView, so the namespace is skipped without
        // one.
        toolsWebView ?: return
        webView?.addJavascriptObject(CppDialogJsApi(toolsWebView), "dialog")
    }

    fun account() {
        webView?.addJavascriptObject(accountJsApi, "account")
    }

    fun enableVideoJsApi() {
        // The video object takes the web view's own context and is only created when a web view
        // exists.
        webView?.let {
            videoJsApi = VideoJsApi(it.context)
            it.addJavascriptObject(videoJsApi, VideoJsApi.namespace)
        }
    }


    /**
     * 应用信息JS接口
     */
    val application: CppApplicationJsApi?
        get() = applicationJsApi

    /**
     * Read-only views of the held objects; each is null until the method that builds it has run.
     */
    val accountJsObject: CppAccountJsApi?
        get() = accountJsApi

    /**
     * 设备信息JS接口
     */
    val deviceJsObject: CppDeviceJsApi?
        get() = deviceJsApi

    /**
     * 桌宠JS接口
     */
    val bcmpetJsApi: BcmPetJsApi?
        get() = bcmPetJsApi


    /**
     * 蓝牙JS接口
     */
    val bleJsApi: CppBluetoothJsApi?
        get() = bluetoothJsApi

    /**
     * python jsi接口
     */
    val pythonJsObject: PythonJsApi?
        get() = pythonJsApi

    /**
     * Also null when toolsWebView was null during initJsObjects.
     */
    val recordJsObject: CppRecordJsApi?
        get() = recordJsApi

    /**
     * Python JSI Api接入
     */
    fun enablePythonJSI() {
        // The Python object is built and registered only while ConstWoodEnable.enableOld is true;
        // otherwise pythonJsObject stays null.
        if (ConstWoodEnable.enableOld) {
            pythonJsApi = PythonJsApi(toolsWebView).also {
                webView?.addJavascriptObject(it, "")
            }
        }
    }

    fun enableAIKidsJsApi() {
        // AI陪伴JSI
        webView?.addJavascriptObject(aiKidsJsApi, "socketIO")
    }

    fun enableWoodCameraJsApi() {
        // 木作相机JSI
        webView?.addJavascriptObject(woodCameraJsApi, "camera")
    }

    fun enableNetworkJsApi(){
        // Each call builds a new network object and replaces the field.
        networkJsApi = NetworkJsApi(toolsWebView)
        webView?.addJavascriptObject(networkJsApi, "network")
    }

    fun enableBcmPctJsApi() {
        // 桌宠
        bcmPetJsApi = BcmPetJsApi(toolsWebView)
        webView?.addJavascriptObject(bcmPetJsApi, "bcmpet")
    }



    fun enableRecognizeJsApi() {
        // The field is typed RecognizeJsApiJdcr, while the namespace string comes from
        // RecognizeJsApi.
        recognizeJsApi = RecognizeJsApiJdcr(toolsWebView).also {
            webView?.addJavascriptObject(it, RecognizeJsApi.namespace)
        }
    }

    /**
     * Only the bcmpet object hears foreground changes; before enableBcmPctJsApi this does nothing.
     */
    fun appForeground(value: Boolean) {
        bcmPetJsApi?.appForeground(value)
    }

    /**
     * Release reaches only the recognize object; the others are handled in onDestroy.
     */
    fun onRelease() {
        CTLog.iSdkNative("jsObjects触发onRelease")
        recognizeJsApi?.onRelease()
    }

    /**
     * Only the eight retained objects below are torn down, each skipped if still null; objects
     * built per call, such as audio and dialog, are not held and so are not reached.
     */
    fun onDestroy() {
        CTLog.iSdkNative("jsObjects触发onDestroy")
        bluetoothJsApi?.destroy()
        deviceJsApi?.destroy()
        syncInternalJsApi?.destroy()
        recordJsApi?.destroy()
        accountJsApi?.destroy()
        woodCameraJsApi?.onDestroy()
        networkJsApi?.onDestroy()
        bcmPetJsApi?.onDestroy()
    }
}
