/*
 * Bridges a web view to the native SDK: it turns web events into SDK events for the app, and it
 * records load progress on the most recent load parameters. Incoming web events are mapped by name
 * and type to CMTSdkEvent objects, and non-null results go to the app's common event listener on a
 * background coroutine. Load start, fail and finish callbacks update the state stored in
 * lastLoadParams and notify the tools manager. Fail and finish then start any queued next work. JS
 * object calls are forwarded to the JS object manager's application and account objects. A destroy
 * request for a single-instance view is only flagged, and it is carried out in onRelease.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.melberix.toolssdk.evolving.android.kotlin.dto.WorkPlayResultData
import com.melberix.toolssdk.evolving.android.kotlin.serializable.CTSerializeUtils
import com.melberix.toolssdk.evolving.android.kotlin.serializable.safeJson
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.android.util.CTDebugUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUseType
import com.melberix.toolssdk.evolving.web.callnative.events.CMTSdkEvent
import com.melberix.toolssdk.evolving.web.webview.WorkLoadState
import com.melberix.toolssdk.func.logevent.DnsLogEventUtils
import com.melberix.toolssdk.func.networkcheck.CTNetworkCheckUtils
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.utils.ExtLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.decodeFromJsonElement

open class WoodWebView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    toolType: String? = null
) : CppWebViewBridge(context, attributeSet, defStyleAttr, toolType) {
    /**
     * Set through setLastLoadWorkParams and read through getLastLoadParams; the load callbacks
     * change its state and follow its nextParams.
     */
    private var lastLoadParams: LoadWorkTargetParams? = null
    /**
     * Returned by isSingleInstance; it decides whether a destroy request is flagged, and it is
     * passed on to loadWorkByUpdate.
     */
    private var isInstance = false
    private var stateRelease = false
    /**
     * Keeps the render-gone track event to at most once per view instance.
     */
    private var reportRenderGone = false

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0, null)

    /**
     * Builds an SDK event from event.name and the "type" entry. A null result is only logged.
     * NEED_DESTROY_WEBVIEW is handled here, in the same call, and is never sent to the app.
     */
    fun webEventsOn(event: ToolsEvent) {

        // Maps "turn_on" to true and "turn_off" to false; any other or missing value gives null.
        // The priority is matched against the MediaUsePriority values, and an unknown priority
        // gives null.
        fun getMediaUseData(
            event: ToolsEvent,
            mediaUseType: MediaUseType
        ): CMTSdkEvent.WebEvent.MediaResourceState {
            return CMTSdkEvent.WebEvent.MediaResourceState(mediaUseType,
                when (event.value?.get("value") as? String) {
                    "turn_on" -> true
                    "turn_off" -> false
                    else -> null
                },
                when (event.value?.get("priority") as? String) {
                    MediaUsePriority.High.value -> MediaUsePriority.High
                    MediaUsePriority.Low.value -> MediaUsePriority.Low
                    else -> null
                })
        }

        val commonEvent: CMTSdkEvent? = when (event.name) {
            "WORK" -> {
                // workId is read through its text: a Double 12.0 becomes "12.0", then 12.0, then
                // 12L. A missing workId stays null.
                when (event.value?.get("type") as? String) {
                    "SAVE" -> CMTSdkEvent.WebEvent.WorkSaved(
                        name = event.name,
                        type = event.value?.get("type") as? String,
                        workId = event.value?.get("workId")?.toString()?.toDouble()?.toLong()
                    )

                    else -> null
                }
            }

            "UI" -> {
                when (event.value?.get("type") as? String) {
                    "WEBCAM_STATUS" -> getMediaUseData(event, MediaUseType.Camera)
                    "MIC_STATUS" -> getMediaUseData(event, MediaUseType.Microphone)
                    else -> null
                }
            }

            "WORK_PLAY_RESULT" -> {
                // If the map does not decode, the failure is logged and a WorkPlayResult with null
                // data is still sent.
                val resultData = try {
                    val jsonElement = CTSerializeUtils.mapToJsonElement(event.value ?: emptyMap<String, Any?>())
                    safeJson.decodeFromJsonElement<WorkPlayResultData>(jsonElement)
                } catch (e: Exception) {
                    CTLog.wSdkNative("Map转对象失败",e)
                    null
                }
                CMTSdkEvent.WebEvent.WorkPlayResult(resultData)
            }

            "NEED_DESTROY_WEBVIEW" -> {
                // Only marks the preloaded instance for destruction; the actual destroy and reload
                // happens later in onRelease.
                instanceDestroyAndReload()
                null
            }

            else -> {
                null
            }
        }
        CTLog.dCallNative("events.on事件是否预处理:$commonEvent")
        commonEvent?.let {
            // Dispatch runs on Dispatchers.Default in the lifecycle scope, and media resource
            // state events wait 100 ms first.
            lifecycleCoroutineScope.launch(Dispatchers.Default) {
                // 媒体资源状态事件延迟100ms后再分发
                if (it is CMTSdkEvent.WebEvent.MediaResourceState) delay(100)
                // A true return means the app handled the event. Any other result, including a
                // missing listener, only skips the log line.
                val result = getTMImpl()?.sdkCommonEventListener?.invoke(commonEvent)
                if (result == true) {
                    ExtLog.dSDK("event事件app已经处理了")
                }
            }
        }
    }

    fun setLastLoadWorkParams(params: LoadWorkTargetParams) {
        this.lastLoadParams = params
    }

    fun setIsInstance(isInstance: Boolean){
        this.isInstance = isInstance
    }

    override fun getLastLoadParams(): LoadWorkTargetParams? {
        return lastLoadParams
    }

    override fun isSingleInstance(): Boolean {
        return isInstance
    }

    /**
     * Marks the last params as LOADING before telling the tools manager that loading started.
     */
    override fun loadStart() {
        val loadParams = getLastLoadParams()
        CTLog.idWorkLoad("UI状态回调,开始加载,${getToolTypeNew()}", loadParams?.toString() ?: "")
        loadParams?.changeState(WorkLoadState.LOADING)
        getToolsManager()?.toolLoadDidStart()
    }

    /**
     * Stores FAILED with the error, notifies the tools manager, and still starts any queued next
     * work. After that it runs a DNS check and shows a debug toast.
     */
    override fun loadFail(errorCode: IResult<ToolsError>) {
        CTLog.iWorkLoad("UI状态回调,加载失败,${getToolTypeNew()}")
        val loadParams = getLastLoadParams()
        val result = WorkLoadState.FAILED(errorCode)
        loadParams?.changeState(result)
        getToolsManager()?.toolLoadDidFail(errorCode)
        handleNextWork()

        // 主动进行dns失败check
        runCatching {
            // Because of runCatching, an exception thrown by checkDomain does not stop the toast.
            // The callback reports the DNS check as unsuccessful and passes along the domains
            // result.
            CTNetworkCheckUtils.checkDomain { domains ->
                DnsLogEventUtils.checkDns(
                    isSuccess = false,
                    toolType = getToolType(),
                    enterFrom = getEnterFrom(), resolveHostResult = domains.toString(),
                    result = domains
                )
            }
        }

        // Null params count as not framework, so they get the work message.
        if (lastLoadParams?.isFramework == true)  {
            CTDebugUtils.showToast("壳加载失败:${getToolType()}")
        }else{
            CTDebugUtils.showToast("作品加载失败:${getToolType()},是否预加载:${isSingleInstance()}")
        }

    }

    /**
     * Follows the same order as loadFail, but setLoadSucceed(true) runs before any next work is
     * started.
     */
    override fun loadFinish() {
        CTLog.idWorkLoad("UI状态回调,加载成功", lastLoadParams?.toString() ?: "")
        val loadParams = getLastLoadParams()
        val result = WorkLoadState.SUCCESS
        loadParams?.changeState(result)
        getToolsManager()?.toolLoadDidFinish()
        setLoadSucceed(true)
        handleNextWork()

        if (lastLoadParams?.isFramework == true)  {
            CTDebugUtils.showToast("壳加载成功:${getToolType()}")
        }else{
            CTDebugUtils.showToast("作品加载成功:${getToolType()},是否预加载:${isSingleInstance()}")
        }
    }

    /**
     * Does nothing unless the last params carry nextParams. The next target's id, file and course
     * go to the tools manager's loadUrl, and lastLoadParams is not changed here.
     */
    fun handleNextWork() {
        getLastLoadParams()?.nextParams?.let {
            CTLog.wWorkLoad("发现下一个待加载作品,执行加载")
            getToolsManager()?.loadUrl(
                it.workTarget.id,
                it.workTarget.file,
                it.workTarget.course
            )
        }
    }

    /**
     * The event first goes through webEventsOn and then to the tools manager, so both handle the
     * same event.
     */
    override fun toolSessionEvent(event: ToolsEvent) {
        webEventsOn(event)
        getToolsManager()?.toolSessionEvent(event)
    }

    /**
     * Views that are not single instances only log and track the request; only single instances
     * set the destroy flag for their tool type.
     */
    fun instanceDestroyAndReload() {
        CTLog.wWorkLoad("前端通知需要销毁webview")
        getLogEventManager()?.addTrackEvent("ct_sdk_preload_receive_need_destroy")
        if(isSingleInstance()){
            InstanceWebView.setNeedDestroy(getToolTypeNew(),true)
        }
    }

    /**
     * Only the first render-process-gone callback is tracked; later ones do nothing.
     */
    override fun webViewClientOnRenderProcessGone(view: View) {
        if (!reportRenderGone){
            getToolsManager()?.getLogEventManager()
                ?.addTrackEventSuccess("ct_sdk_webview_render_gone")
            reportRenderGone = true
        }
    }

    //region jsobject
    override fun loadWorkByUpdate(
        workId: String?,
        file: String?,
        source: String?,
        callback: (result: CppWebReturnResult) -> Unit
    ) {
        // Passes isSingleInstance so the application call receives the preload state.
        getJsObjectManager()?.application
            ?.loadWorkByUpdate(workId, file, source, isSingleInstance(), callback)
    }

    override fun setSidebarButtons(
        buttons: List<SidebarButton>,
        callback: ((result: CppWebReturnResult) -> Unit)?
    ) {
        getJsObjectManager()?.application?.setSidebarButtons(buttons, callback)
    }

    override fun getSidebarButtonRect(
        id: String,
        function: ((result: CppWebReturnResult?) -> Unit)?
    ) {
        getJsObjectManager()?.application?.getSidebarButtonRect(id, function)
    }

    override fun getSidebarButtonImPosition(function: ((result: CppWebReturnResult?) -> Unit)?) {
        getJsObjectManager()?.application?.getSidebarImPosition(function)
    }

    override fun setConfigurations(
        args: String,
        function: ((result: CppWebReturnResult?) -> Unit)?
    ) {
        getJsObjectManager()?.application?.setConfigurations(args, function)
    }
    //endregion jsobject

    //region jsobject
    override fun setUserData(data: UserData?, success: () -> Unit, fail: (errorCode: Int, errorMessage: String) -> Unit) {
        // fail needs non-null values, so a null code becomes -1 and a null message becomes an
        // empty string.
        getJsObjectManager()?.application?.setUserData(data, success) { code, message -> fail(code ?: -1, message ?: "") }
    }

    override fun setConfigurations(
        option: Map<String, Any>,
        success: () -> Unit,
        fail: (errorCode: Int, errorMessage: String?) -> Unit
    ) {
        // A null code becomes -1, while a null message is passed on as it is.
        getJsObjectManager()?.application?.setConfigurations(option, success) { code, message -> fail(code ?: -1, message) }
    }

    override fun addMaterials(
        images: Array<String>?,
        projects: Array<String>?,
        success: () -> Unit,
        fail: (errorCode: Int, errorMessage: String?) -> Unit
    ) {
        getJsObjectManager()?.application?.addMaterials(images, projects, success) { code, message -> fail(code ?: -1, message) }
    }

    override fun visibleUploadButton(
        isVisible: Boolean,
        success: () -> Unit,
        fail: (errorCode: Int, errorMessage: String?) -> Unit
    ) {
        getJsObjectManager()?.application?.visibleUploadButton(isVisible, success) { code, message -> fail(code ?: -1, message) }
    }

    override fun setMaterialConfigs(
        option: Map<String, Any>,
        success: () -> Unit,
        fail: (errorCode: Int, errorMessage: String?) -> Unit
    ) {
        getJsObjectManager()?.application?.setMaterialConfigs(option, success) { code, message -> fail(code ?: -1, message) }
    }


    override fun setAccountListener(listener: AccountJsApi.AccountListener?) {
        // A null listener makes no call to the account object.
        listener?.let { getJsObjectManager()?.accountJsObject?.setAccountCallback(it) }
    }

    override fun setBindPhoneResult(isSuccess: Boolean) {
        getJsObjectManager()?.accountJsObject?.setBindPhoneResult(isSuccess)
    }

    override fun setLoginResult(isSuccess: Boolean) {
        getJsObjectManager()?.accountJsObject?.setLoginResult(isSuccess)
    }

    //endregion jsobject

    override fun getLogEventManager(): CTLogEventManager? {
        // Returns null when there is no tools manager.
        return getToolsManager()?.getLogEventManager()
    }

    /**
     * The superclass release runs first. After that, if the destroy flag is set for this tool
     * type, the instance is destroyed and reloaded.
     */
    override fun onRelease(reason: String?) {
        CTLog.iWorkLoad("触发ToolsWebView的onRelease")
        stateRelease = true
        super.onRelease(reason)
        if (InstanceWebView.getNeedDestroy(getToolTypeNew())) {
            InstanceWebView.destroyAndReload(getToolTypeNew())
        }
    }
}
