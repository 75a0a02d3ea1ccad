/*
 * Sits between host code and the tool's web page. It keeps callbacks and settings supplied by the
 * host, and it forwards requests to the view returned by getWRCppView(). Most methods post a named
 * event to the page. They then turn the returned CppWebReturnResult into success/fail callbacks,
 * or parse its JSON data into a model, with null standing for failure. Microphone and camera
 * changes go two ways: to CTGlobalVM inside the view's lifecycle coroutine scope, and to the page
 * as a posted message. For calls routed through getWRCppView(), a null view means nothing is sent
 * and no callback ever runs. onRelease clears the media callbacks, and destroy calls super.destroy
 * only when the view is not a single instance.
 */
package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.consts.CTConstPostMessage
import com.melberix.toolssdk.cpp.consts.CTConstType
import com.melberix.toolssdk.cpp.manager.business.pythonoj.PythonOJToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IPosMessageToWebView
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.kotlin.dto.callwebresult.WorkSnapshotData
import com.melberix.toolssdk.evolving.android.kotlin.serializable.getSafeJson
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.evolving.web.callnative.events.CMTSdkEvent
import com.melberix.toolssdk.func.viewmodel.CTGlobalVM
import com.melberix.toolssdk.model.dsbridge.GetCurrentWorkUrl
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.camera.DeviceConflictInUse
import com.melberix.toolssdk.model.dsbridge.camera.DeviceConflictInUseEasy
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.model.dsbridge.compat.record.CallConflictCanRecord
import com.melberix.toolssdk.model.dsbridge.compat.record.CameraConflictData
import com.melberix.toolssdk.model.dsbridge.cpp.IMSidebarButtonRect
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButtonRect
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus
import com.melberix.toolssdk.model.dsbridge.python.SetSidebarTaskContent
import com.melberix.toolssdk.model.dsbridge.python.SidebarButtonStatusData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import org.json.JSONObject

/**
 * cpp 相关的 工具管理者接口实现
 */
abstract class CppToolsManagerBusiness : PythonOJToolsManager() {

    /**
     * Records where the editor was entered from. setEnterFrom writes it and getEnterFrom reads it,
     * and the field keeps the spelling enterForm.
     */
    @JvmField
    var enterForm: String? = null

    /**
     * 创建作品开始计时的时间戳
     */
    @JvmField
    var createStartTime: Long? = null

    /**
     * Starts as true and is the value returned by isEnableSafeAreaTopBarHeight until
     * enableSafeAreaTopBarHeight(false) is called.
     */
    @JvmField
    var enableSafeAreaTopBarHeight = true

    /**
     * Only stored here. It is written by setActivityContainerTag and read back by
     * getActivityContainerTag.
     */
    @JvmField
    var activityContainerTag: String? = null

    /**
     * Last state reported through onViewHierarchyChanged, where first is show and second is type.
     * Until the first report it reads as hidden with an empty type.
     */
    @JvmField
    var viewHierarchyShow: Pair<Boolean, String> = Pair(false, "")//页面当前的显隐状态

    /**
     * Called by onViewHierarchyChanged right after viewHierarchyShow is updated. onRelease does
     * not clear it.
     */
    @JvmField
    var viewHierarchyChangeListener: ((Boolean, String) -> Unit)? = null//页面显隐状态监听


    /**
     * Only stored and handed out through getSdkCommonEventListener. onRelease does not clear it,
     * unlike the media callbacks below.
     */
    @JvmField
    var sdkCommonEventListener: ((CMTSdkEvent) -> Boolean)? = null //接管sdk的通用业务事件

    /**
     * Cleared to null in onRelease together with the other media callbacks.
     */
    @JvmField
    var cameraCloseCallback: (() -> Unit)? = null

    /**
     * 摄像头权限准备监听
     */
    @JvmField
    var cameraPrepareListener: ((callback: (Boolean) -> Unit) -> Unit)? = null

    /**
     * 麦克风状态改变(是否占用)的回调
     */
    @JvmField
    var microphoneStateCallback: ((type: MediaUsePriority, boolean: (canUse: Boolean, conflictState: Int?) -> Unit) -> Unit)? =
        null

    /**
     * 摄像头状态改变(是否打开)的回调
     */
    @JvmField
    var cameraStateCallback: ((type: MediaUsePriority, boolean: (useOfState: Boolean, conflictState: Int?) -> Unit) -> Unit)? =
        null

    /**
     * 点评是否可以录音
     */
    @JvmField
    var canRecordCall: ((type: MediaUsePriority, boolean: (canUse: Boolean, conflictState: Int?) -> Unit) -> Unit)? =
        null


    open fun setCameraCloseCallback(cameraCloseCallback: (() -> Unit)?) {
        this.cameraCloseCallback = cameraCloseCallback
    }

    open fun getCameraCloseCallback(): (() -> Unit)? = cameraCloseCallback

    /**
     * Only flips the flag. The new value shows up in later isEnableSafeAreaTopBarHeight calls.
     */
    open fun enableSafeAreaTopBarHeight(isEnable: Boolean) {
        enableSafeAreaTopBarHeight = isEnable
    }

    override fun isEnableSafeAreaTopBarHeight(): Boolean {
        return enableSafeAreaTopBarHeight
    }

    /**
     * These state-view helpers forward straight to the view and do nothing when getWRCppView()
     * returns null.
     */
    open fun showStateCover() {
        getWRCppView()?.showStateCover()
    }

    open fun showStateLoading() {
        getWRCppView()?.showStateLoading()
    }

    open fun showStateError(type: Int) {
        getWRCppView()?.showStateError(type)
    }

    open fun dismissStateView() {
        getWRCppView()?.dismissStateView()
    }

    open fun setStateButtonsListener(listener: LoadingFullScreenPop.ButtonOnClickListener) {
        getWRCppView()?.setStateButtonsListener(listener)
    }

    /**
     * 设置侧边栏按钮
     */
    open fun setSidebarButtons(buttons: List<SidebarButton>, success: () -> Unit, fail: (Int, String) -> Unit) {
        // A successful result calls success. Any other result calls fail with the code and the
        // error message, using an empty string when the message is null.
        getWRCppView()?.setSidebarButtons(buttons) {
            if (it.isSuccess()) {
                success()
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 获取侧边栏按钮的位置
     */
    open fun getSidebarButtonRect(
        id: String,
        success: (SidebarButtonRect?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        getWRCppView()?.getSidebarButtonRect(id) {
            if (it.isSuccess()) {
                // success gets whatever getFromJsonData returns, so it can still receive null even
                // though the call succeeded.
                success(it.getFromJsonData(SidebarButtonRect::class.java))
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 获取侧边栏 IM 按钮的位置
     */
    open fun getSidebarImPosition(success: (IMSidebarButtonRect?) -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.getSidebarButtonImPosition {
            if (it.isSuccess()) {
                // Same success/fail mapping as getSidebarButtonRect, but parsed into
                // IMSidebarButtonRect.
                success(it.getFromJsonData(IMSidebarButtonRect::class.java))
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }


    /**
     * Stores the start time of creating a work, null included, and logs it first.
     */
    override fun setCreateStartTime(timeMillis: Long?) {
        ExtLog.dTanY("设置startTime：${timeMillis}")
        this.createStartTime = timeMillis
    }

    /**
     * Reads back the value stored by setCreateStartTime. The method keeps the spelling
     * getCrateStartTime.
     */
    override fun getCrateStartTime(): Long? = this.createStartTime

    /**
     * The listener goes to the view and is also kept in the field. onRelease nulls only the field,
     * not the copy held by the view.
     */
    open fun setCameraPrepareListener(prepareListener: ((callback: (Boolean) -> Unit) -> Unit)?) {
        getWRCppView()?.setCameraPrepareListener(prepareListener)
        cameraPrepareListener = prepareListener
    }

    override fun notifyMicrophoneStateChange(isCalling: Boolean, state: Int?) {
        // Goes through the open onCallStateChange so subclasses can change the reaction.
        onCallStateChange(isCalling, state)
    }

    /**
     * 麦克风状态改变
     */
    open fun onCallStateChange(isCalling: Boolean, state: Int?) {
        ExtLog.dRecordLocal("收到麦克风状态改变通知,是否在使用:$isCalling")
        val wrCppView: IToolsWebView? = getWRCppView()
        wrCppView?.let { view ->

            //通知global
            wrCppView.lifecycleCoroutineScope.launch {
                // isCalling = true maps to RECORD_STATE_CALLING and false maps to
                // RECORD_STATE_END.
                val recordState = if (isCalling) {
                    CTConstType.RECORD_STATE_CALLING //正在使用
                } else {
                    CTConstType.RECORD_STATE_END //空闲
                }
                CTGlobalVM.changeRecordState(recordState)
            }

            //通知webView
            view.onCanRecord(!isCalling)
            val canRecordPayload = CallConflictCanRecord.getDataFromCalling(isCalling)
            // The message type is "recordEnable". It is serialized with the view's own Gson and
            // wrapped in a JSONObject, because applicationPostAsyncEvent takes a JSONObject.
            val postCallState = MessageOptions("recordEnable", canRecordPayload)
            val postJson =
                JSONObject(view.getGson().toJson(postCallState))
            // Both outcomes are only logged, and nothing is reported back to the caller.
            view.applicationPostAsyncEvent(postJson, { _: String ->
                ExtLog.dRecordLocal("通知web录音成功")
            }, { error: Int, message: String ->
                ExtLog.dRecordLocal("通知web录音失败:$error,$message")
            })
        }
    }

    open fun setMicrophoneStateCallback(
        microphoneStateCallback: ((
            type: MediaUsePriority,
            boolean: (canUse: Boolean, conflictState: Int?) -> Unit
        ) -> Unit)?
    ) {
        this.microphoneStateCallback = microphoneStateCallback
    }


    override fun getMicrophoneStateCallback(): ((type: MediaUsePriority, boolean: (canUse: Boolean, conflictState: Int?) -> Unit) -> Unit)? {
        return microphoneStateCallback
    }

    override fun getCanRecordCall(): ((type: MediaUsePriority, boolean: (canUse: Boolean, conflictState: Int?) -> Unit) -> Unit)? {
        return canRecordCall
    }

    //摄像头状态改变
    override fun notifyCameraStateChange(isUsed: Boolean, state: Int?) {
        // Follows the same two-way pattern as onCallStateChange: a global update in a coroutine,
        // then a "cameraStatus" message to the page. Here the state parameter is passed to
        // neither.
        ExtLog.dRecordLocal("收到摄像头状态改变通知,是否在使用:$isUsed")
        val wrCppView: IToolsWebView? = getWRCppView()
        wrCppView?.let { view ->
            //通知global
            view.lifecycleCoroutineScope.launch {
                // Passes the raw isUsed flag, whereas the microphone path first maps its flag to a
                // record-state constant.
                CTGlobalVM.changeCameraState(isUsed)
            }

            //通知webView
            val cameraData = CameraConflictData.getCameraPayload(isUsed)
            val postCameraState = MessageOptions("cameraStatus", cameraData)
            val postJson =
                JSONObject(view.getGson().toJson(postCameraState))
            view.applicationPostAsyncEvent(
                postJson,
                { it: String ->
                    ExtLog.dRecordLocal("通知web摄像头状态改变成功:$it")
                },
                { code: Int, msg: String ->
                    ExtLog.dRecordLocal("通知web摄像头状态改变失败:$code,$msg")
                })
        }
    }

    /**
     * Only stored, and read back through getCameraStateCallback. onRelease resets it to null.
     */
    open fun setCameraStateCallback(cameraStateCallback: ((type: MediaUsePriority, cameraStateCallbackFunction: (useOfState: Boolean, conflictState: Int?) -> Unit) -> Unit)?) {
        this.cameraStateCallback = cameraStateCallback
    }

    override fun getCameraStateCallback(): ((type: MediaUsePriority, cameraStateCallbackFunction: (useOfState: Boolean, conflictState: Int?) -> Unit) -> Unit)? {
        return cameraStateCallback
    }


    /**
     * 进入编辑器的来源
     */
    override fun getEnterFrom(): String? = enterForm


    /**
     * Writes the field read by getEnterFrom. Passing null clears it.
     */
    fun setEnterFrom(enterFrom: String?) {
        enterForm = enterFrom
    }

    /**
     * 设置视频播放完成监听
     */
    open fun setVideoPlayCompleteListener(callback: ((videoData: CodeLabVideoData, (isNeedLoop: Boolean, isSetLoop: Boolean) -> Unit) -> Unit)?) {
        getWRCppView()?.setVideoPlayCompleteListener(callback)
    }

    open fun setRenderGoneListener(callback: (() -> Unit)?) {
        getWRCppView()?.setRenderGoneListener(callback)
    }

    /**
     * 通知 web AI 匹配的时间限制
     * time 缓冲时间
     */
    fun getAiMatchTimeLimit(time: Float?, action: (CppWebReturnResult) -> Unit) {
        // Builds a payload with key "buffer". With org.json, putting a null time removes the key,
        // so the payload is sent as an empty object.
        val aiMatchTimeLimit = JSONObject()
        aiMatchTimeLimit.put("buffer", time)
        getWRCppView()?.commonPostMessage(
            CTConstPostMessage.POST_TYPE_AI_MATCH_TIME_LIMIT,
            aiMatchTimeLimit,
            action
        )
    }


    /**
     * 关闭当前摄像头弹窗
     */
    override fun closeCameraDialog(action: (CppWebReturnResult) -> Unit) {
        // Sends the camera event "closeDialog" with no payload and passes the raw result to
        // action.
        getWRCppView()?.postCameraEvent("closeDialog", null, action)
    }

    /**
     * 获取当前作品的 url
     */
    open fun getCurrentWorkUrl(workInfoAction: (GetCurrentWorkUrl?) -> Unit) {
        // Unlike its neighbours, this goes through the inherited applicationPostAsyncEvent by
        // name. A null result and a failed result both reach workInfoAction as null.
        applicationPostAsyncEvent("getCurrentWorkUrl", null) {
            if (it != null && it.isSuccess()) {
                workInfoAction.invoke(it.getFromJsonData(GetCurrentWorkUrl::class.java))
            } else {
                workInfoAction.invoke(null)
            }
        }
    }

    /**
     * 通知静态页重置侧边栏任务状态
     */
    open fun resetSidebarTaskStatus(success: () -> Unit, fail: (Int, String) -> Unit) {
        // Sent with no parameters. Failures reach fail with the code and the error message, or an
        // empty string when there is no message.
        getWRCppView()?.applicationPostEventNoOnMessage("resetSidebarTaskStatus", null) {
            if (it.isSuccess()) {
                success()
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 获取侧边栏按钮状态
     */
    open fun getSidebarButtonStatus(id: String, restData: ((SidebarButtonStatusData?) -> Unit)) {
        val params = JSONObject()
        // The payload is {"id": id}. A failed call, or data that cannot be parsed, gives restData
        // null.
        params.put("id", id)
        getWRCppView()?.applicationPostEventNoOnMessage(
            "getSidebarButtonStatus",
            params
        ) {
            if (it.isSuccess()) {
                val fromJsonData: SidebarButtonStatusData? = it.getFromJsonData(SidebarButtonStatusData::class.java)
                restData.invoke(fromJsonData)
            } else {
                restData.invoke(null)
            }
        }
    }

    /**
     * 设置侧边栏任务内容
     */
    open fun setSidebarTaskContent(
        setSidebarTaskContent: SetSidebarTaskContent,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Serialized with a fresh Gson instance rather than the view's getGson(), so any custom
        // settings on the view's Gson do not apply here.
        val jsonData = JSONObject(Gson().toJson(setSidebarTaskContent))
        getWRCppView()?.applicationPostEventNoOnMessage(
            "setSidebarTaskContent",
            jsonData
        ) {
            if (it.isSuccess()) {
                success()
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 通知静态页停止侧边栏任务的媒体资源
     */
    open fun stopSidebarTaskMedia(success: () -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.applicationPostEventNoOnMessage(
            "stopSidebarTaskMedia",
            null
        ) {
            if (it.isSuccess()) {
                success()
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 获取作品状态
     */
    open fun getWorkStatus(result: (GetWorkStatus?) -> Unit) {
        getWRCppView()?.applicationPostEventNoOnMessage(
            "getWorkStatus",
            null
        ) {
            if (it.isSuccess()) {
                // On success the parsed GetWorkStatus may still be null. On failure result gets
                // null directly.
                val fromJsonData = it.getFromJsonData(GetWorkStatus::class.java)
                result.invoke(fromJsonData)
            } else {
                result.invoke(null)
            }
        }
    }

    /**
     * 重置作品状态
     */
    open fun resetWorkStatus(success: () -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.applicationPostEventNoOnMessage(
            "resetWorkStatus",
            null
        ) {
            if (it.isSuccess()) {
                success()
            } else {
                fail(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 通知 bcm 宠物退出
     */
    override fun bcmPetExit() {
        val wrCppView = getWRCppView()
        // Sent to "bcmpet" with type "exit" and no payload. The result is only checked inside the
        // lambda and is never passed back to any caller.
        wrCppView?.postCustomOnMessage("bcmpet", "exit", null, null) {
            it.isSuccess()
        }
    }


    /**
     * 向 bcm 发送聊天事件
     */
    override fun aiChatEvent(
        event: String,
        map: Map<String, Any?>?,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Posted to "bcmpet" as a "chatEvent" carrying the caller's event name and map.
        getWRCppView()?.postCustomOnMessage("bcmpet", "chatEvent", event, map) {
            if (it.isSuccess()) {
                success.invoke()
            } else {
                fail.invoke(it.code, it.errorMessage ?: "")
            }
        }
    }

    /**
     * 通知 bcm 聊天退出
     */
    fun bcmChatExit() {
        val wrCppView = getWRCppView()
        // Uses the same channel as aiChatEvent, with the event fixed to "chatExit" and no map. The
        // caller gets no outcome.
        wrCppView?.postCustomOnMessage("bcmpet", "chatEvent", "chatExit", null) {
            it.isSuccess()
        }
    }

    /**
     * bcm关键词通道
     */
    override fun keywordsEvent(
        event: String,
        map: Map<String, Any?>?,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Unlike aiChatEvent, the event name itself is the message type passed to
        // postCustomBeanMessage.
        getWRCppView()?.postCustomBeanMessage("bcmpet", event, map) {
            if (it.isSuccess()) {
                success.invoke()
            } else {
                fail.invoke(it.code, it.errorMessage ?: "")
            }
        }
    }


    /**
     * Replaces any earlier listener. Only one listener is kept at a time.
     */
    open fun setViewHierarchyChangeListener(callback: (show: Boolean, type: String) -> Unit) {
        viewHierarchyChangeListener = callback
    }

    open fun setSdkCommonEventListener(sdkCommonEventListener: ((CMTSdkEvent) -> Boolean)?) {
        this.sdkCommonEventListener = sdkCommonEventListener
    }

    //获取SdkCommonEventListener

    fun getSdkCommonEventListener(): ((CMTSdkEvent) -> Boolean)? = sdkCommonEventListener


    fun onViewHierarchyChanged(show:Boolean,type:String){
        ExtLog.dSDK("通知view层级改变,show:$show,type:$type")
        // The pair is stored before the listener runs, so a listener that reads viewHierarchyShow
        // already sees the new state.
        viewHierarchyShow = Pair(show,type)
        viewHierarchyChangeListener?.invoke(show,type)
    }


    /**
     * 获取app的摄像头与麦克风在H5中的占用状态
     */
    open fun getDeviceInUse(result: ((DeviceConflictInUseEasy?) -> Unit)) {
        val wrCppView = getWRCppView()
        wrCppView?.applicationPostEventNoOnMessage(
            "getDeviceInUse",
            null
        ) {
            if (it.isSuccess()) {
                // The parsed DeviceConflictInUse is reduced through getEasyData. If parsing yields
                // null, the safe call passes null on to result.
                val deviceConflict = it.getFromJsonData(DeviceConflictInUse::class.java)?.getEasyData()
                ExtLog.dSDK("app询问web媒体资源使用状态:$deviceConflict")
                result.invoke(deviceConflict)
            } else {
                result.invoke(null)
            }
        }
    }

    fun getActivityContainerTag(): String? = activityContainerTag

    open fun setActivityContainerTag(tag: String) {
        this.activityContainerTag = tag
    }

    /**
     * 统一切换作品页显隐状态
     * show 页面显隐
     */
    open fun changeToolsPageShow(show:Boolean){
        // Only hiding does anything. Calling with show = true has no effect here.
        if (!show){
            //页面隐藏时，单例webView通知web页面停止
            val wrCppView = getWRCppView()
            // The stop event is sent only when the view is a single instance and the tool type is
            // TANYUE_KN. For example, a non-singleton view skips it even for that tool type.
            if (wrCppView?.isSingleInstance == true && getToolTypeNew()== CMToolType.TANYUE_KN) {
                CppOnMessageCallWeb.postPageStopEvent(getWRCppView())
            }
        }
    }

    /**
     * 获取作品快照数据
     */
    open fun getWorkSnapshot(success: (WorkSnapshotData?) -> Unit, fail: (Int, String) -> Unit) {
        val wrCppView: IPosMessageToWebView? = getWRCppView()
        wrCppView?.applicationPostEventNoOnMessage(
            "getWorkSnapshot",
            null
        ) {
            if (it.isSuccess()) {
                // The raw success data is decoded with getSafeJson, and "{}" is used when that
                // data is null. A decode error is logged, and success then gets null rather than
                // fail being called.
                val fromJsonData = try {
                    getSafeJson().decodeFromString<WorkSnapshotData>(it.successOriginData?.toString()?:"{}")
                } catch ( e: Exception) {
                    CTLog.wSdkNative("JSONObject转对象失败", e)
                    null
                }
                success.invoke(fromJsonData)
            } else {
                fail.invoke(it.code, it.errorMessage ?: "")
            }
        }
    }


    override fun onRelease(from: String?) {
        // Super's release runs first. After that the five media callbacks are nulled, while
        // viewHierarchyChangeListener and sdkCommonEventListener stay set.
        super.onRelease(from)
        CTLog.iWorkLoad("最外层managerBusiness触发onRelease")
        canRecordCall = null
        cameraStateCallback = null
        microphoneStateCallback = null
        cameraPrepareListener = null
        cameraCloseCallback = null
    }

    override fun destroy(from: String?) {
        // Release always happens. super.destroy is skipped only when the view exists and
        // isSingleInstance is true. A null view counts as not single, so super.destroy still runs.
        onRelease(from)
        //单例此处不清除单例实例
        val wrCppView = getWRCppView()
        val isSingle = (wrCppView != null && wrCppView.isSingleInstance)
        if (!isSingle) {
            CTLog.iWorkLoad("不是单例,最外层managerBusiness触发onDestroy")
            super.destroy(from)
        }
    }

    companion object
}
